/*
 * Builds the ranking page. It inflates the ranking layout into this view, hides the back button
 * and creates one BangDanGameView per title. Each board goes both into the pager's pages and into
 * boards, so loadingHomeData can reach it later. The constructor loads every board right away, and
 * the public method reloads them.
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
import com.pelvitec.sy.plugin.home.paihang.BangDanGameView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page "排行": the hot, download and new boards, each a BangDanGameView, as
 * Item2PaiHangDialog shows them.
 */
public class PaiHangView extends PercentRelativeLayout {

    /**
     * Kept in the same order as titles and the pager pages, so index i holds the board shown under
     * titles[i].
     */
    private final List<BangDanGameView> boards = new ArrayList<>();

    public PaiHangView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.home_second_paihang_layout, this, false);
        this.addView(view);
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        final String[] titles = {"热门榜", "下载榜", "新游榜"};
        List<View> views = new ArrayList<>();
        // The number of titles decides how many boards exist, so one more title adds one page and
        // one more board number.
        for (int i = 0; i < titles.length; i++) {
            BangDanGameView board = new BangDanGameView(context);
            boards.add(board);
            views.add(board);
        }
        ViewPager viewpager = view.findViewById(R.id.viewpager);
        viewpager.setAdapter(new SimplePageAdapter(views) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewpager);
        loadingHomeData();
    }

    /** Board 1 hot, 2 download, 3 new, as BangDanGameView.getData picks them. */
    public void loadingHomeData() {
        for (int i = 0; i < boards.size(); i++) {
            // Board numbers start at 1: index 0 asks for board 1 and index 2 for board 3.
            boards.get(i).getData(i + 1);
        }
    }
}
