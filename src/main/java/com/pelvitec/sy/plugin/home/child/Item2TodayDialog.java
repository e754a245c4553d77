/*
 * Shows a dialog with two paged lists of server openings, one per tab. initView binds the views
 * and the back button, then initItem pairs two OpenGameView pages with a TabLayout through a
 * ViewPager. Neither page asks the server for data while the dialog is being built; both requests
 * start from the OnShowListener.
 */
package com.pelvitec.sy.plugin.home.child;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class Item2TodayDialog extends HostBaseDialog {

    private TabLayout tabLayout;
    private ViewPager viewpager;

    public Item2TodayDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View v) {
        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);

        v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initItem();
    }

    private void initItem() {
        final List<String> tabList = new ArrayList<>();
        // Titles are looked up by page position, so this list needs one entry for each view added
        // below, or getPageTitle would index past its end.
        tabList.add("");
        tabList.add("");

        final OpenGameView todayView = new OpenGameView(mContext);
        final OpenGameView tomorrowView = new OpenGameView(mContext);
        List<View> views = new ArrayList<>();
        views.add(todayView);
        views.add(tomorrowView);
        SimplePageAdapter pageAdapter = new SimplePageAdapter(views) {//tab 里面的内容
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        // The adapter is set before setupWithViewPager so the TabLayout can build one tab per page
        // from getPageTitle.
        viewpager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewpager);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Day 1 fills the first page and day 2 the second. The listener runs on every
                // show, so reopening the dialog requests both lists again.
                todayView.getData(1);
                tomorrowView.getData(2);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.home_second_today_layout_2;
    }
}
