/*
 * Shows a dialog with two tabs, download and update, each page holding a list view. The pages are
 * built from the show listener, and the download list is then resumed so it registers for progress
 * events. Dismissing the dialog, whether from back, the title-bar back button or a direct call,
 * first tells that list to unregister. downApkListView stays null until the dialog has been shown,
 * which is why dismiss checks it.
 */
package com.pelvitec.sy.plugin.game.down;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class DownGameDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private DownApkListView downApkListView;

    public DownGameDialog(Context context) {
        super(context);


    }

    @Override
    public int getLayout() {
        return R.layout.down_game_list_dialog;
    }

    @Override
    public void initView(View rootView) {

        View back = rootView.findViewById(R.id.iv_title_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The show listener runs on each show, so every showing builds new page views and
                // replaces downApkListView.
                initItem(rootView);

            }
        });
    }

    private void initItem(View root) {
        TabLayout tabLayout = root.findViewById(R.id.tabLayout);
        ViewPager viewPager = root.findViewById(R.id.viewpager);
        final List<String> tabList = new ArrayList<>();
        tabList.add("下载");
        tabList.add("更新");
        downApkListView = new DownApkListView(mContext);
        UpdateApkListView updateApkListView = new UpdateApkListView(mContext);

        final List<View> viewList = new ArrayList<>();
        viewList.add(downApkListView);
        viewList.add(updateApkListView);

        // The page titles come from tabList by position, so tabList and viewList must stay in the
        // same order.
        SimplePageAdapter pageAdapter = new SimplePageAdapter(viewList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };

        viewPager.setAdapter(pageAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Only the download page is resumed here; the update page gets no such call.
        downApkListView.onResume();
    }
    @Override
    public void onBackPressed() {
        // The explicit dismiss runs after the default back handling and goes through the override
        // below. The unregister inside it acts only while the list is still registered.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void dismiss() {

        // Unregistering before the dialog closes stops EventBus from delivering events to the
        // list.
        if (downApkListView != null) {
            downApkListView.dismiss();
        }
        super.dismiss();
    }
}
