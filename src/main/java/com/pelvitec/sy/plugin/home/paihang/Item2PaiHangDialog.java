/*
 * Shows the ranking boards as three swipeable BangDanGameView pages under a TabLayout. initItem
 * builds the pages and the pager adapter, links the tabs to the pager, and defers loading until
 * the dialog is shown, when each page is asked for its own board.
 */
package com.pelvitec.sy.plugin.home.paihang;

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

public class Item2PaiHangDialog extends HostBaseDialog {


    @Override
    public int getLayout() {
        return R.layout.home_second_paihang_layout;
    }

    public Item2PaiHangDialog(Context context) {
        super(context);
    }

    private TabLayout tabLayout;
    private ViewPager viewpager;

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewpager = view.findViewById(R.id.viewpager);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initItem();

    }

    private void initItem() {
        List<CharSequence> tabList = new ArrayList<>();

        // Tab titles are looked up by page position, so this list needs one entry for each page in
        // viewList.
        tabList.add("");
        tabList.add("");
        tabList.add("");

        final BangDanGameView hotView = new BangDanGameView(mContext);
        final BangDanGameView downView = new BangDanGameView(mContext);
        final BangDanGameView newView = new BangDanGameView(mContext);
        List<View> viewList = new ArrayList<>();
        viewList.add(hotView);
        viewList.add(downView);
        viewList.add(newView);
        SimplePageAdapter pagerAdapter = new SimplePageAdapter(viewList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        viewpager.setAdapter(pagerAdapter);
        // Called after the adapter is set, so the tabs are built from its three pages and their
        // titles.
        tabLayout.setupWithViewPager(viewpager);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // These board numbers map to BangDanGameView.getData as 1 hot, 2 download and 3
                // new; all three pages load at once, not when their tab is selected.
                hotView.getData(1);
                downView.getData(2);
                newView.getData(3);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
