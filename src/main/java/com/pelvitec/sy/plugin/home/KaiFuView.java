/*
 * Builds the server-opening page inside this layout. It inflates the shared layout, hides the back
 * button and puts two OpenGameView pages into a ViewPager titled by position from the titles
 * array. The TabLayout follows the pager, and the constructor loads both pages at once, so neither
 * tab waits to be selected.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.home.child.OpenGameView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page "开服": the server lists of day 1 and day 2, each an OpenGameView, as Item2TodayDialog
 * shows them.
 */
public class KaiFuView extends PercentRelativeLayout {

    private final OpenGameView todayView;
    private final OpenGameView tomorrowView;

    public KaiFuView(Context context) {
        super(context);
        // With attachToRoot false, inflate returns the layout's own root, which is then added to
        // this view.
        View view = LayoutInflater.from(context).inflate(R.layout.home_second_today_layout_2, this, false);
        this.addView(view);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        // The order must match the views list: position 0 gets the today title and todayView,
        // position 1 gets the tomorrow title and tomorrowView.
        final String[] titles = {"今日开服", "明日开服"};
        todayView = new OpenGameView(context);
        tomorrowView = new OpenGameView(context);
        List<View> views = new ArrayList<>();
        views.add(todayView);
        views.add(tomorrowView);
        ViewPager viewpager = view.findViewById(R.id.viewpager);
        viewpager.setAdapter(new SimplePageAdapter(views) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewpager);
        // Loads both lists at once; the public loadingHomeData can be called again later to
        // refresh them.
        loadingHomeData();
    }

    public void loadingHomeData() {
        // Day 1 fills the today page and day 2 the tomorrow page.
        todayView.getData(1);
        tomorrowView.getData(2);
    }
}
