/*
 * Shows a two-tab dialog of invitation records and earnings records: a TabLayout linked to a
 * ViewPager whose two pages are ShareDetailPagerItem views, one for each record kind. The
 * constructor's mType picks the tab selected each time the dialog appears, and both pages reload
 * their lists on every show. initItem must run before the show listener fires, because the
 * listener uses the pager and both page fields that it creates.
 */
package com.pelvitec.sy.plugin.gift.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailDialog extends BaseDialog {
    private ViewPager viewPager;
    private ShareDetailPagerItem pagerItem1, pagerItem2;
    /**
     * Pager index to open on: 0 selects the invitation page and 1 the earnings page, following the
     * order of pagerItems.
     */
    private int mType;

    public ShareDetailDialog(Context context, int mType) {
        super(context);
        this.mType = mType;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initItem(view);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Here mType is a page index, unlike the record kind passed to
                // ShareDetailPagerItem, which uses 1 and 2.
                viewPager.setCurrentItem(mType);

                pagerItem1.loadingData();
                pagerItem2.loadingData();
            }
        });
    }



    private void initItem(View view) {
        TabLayout tabLayout = view.findViewById(R.id.share_detail_tabLayout);
        viewPager = view.findViewById(R.id.share_detail_viewpager);
        final List<String> tabList = new ArrayList<>();
        tabList.add("邀请记录");
        tabList.add("收益记录");

        // Record kind 1 requests invitation records and 2 requests earnings records.
        pagerItem1 = new ShareDetailPagerItem(mContext,1);
        pagerItem2 = new ShareDetailPagerItem(mContext,2);
        List<View> pagerItems = new ArrayList<>();
        pagerItems.add(pagerItem1);
        pagerItems.add(pagerItem2);
        // getPageTitle reads tabList by position, so tabList and pagerItems must be kept in the
        // same order for each tab to name the right page.
        SimplePageAdapter pageAdapter = new SimplePageAdapter(pagerItems) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        viewPager.setAdapter(pageAdapter);

        // Takes the tab labels from the adapter's getPageTitle and keeps tab selection and swiping
        // in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.share_detail_dialog_007;
    }
}
