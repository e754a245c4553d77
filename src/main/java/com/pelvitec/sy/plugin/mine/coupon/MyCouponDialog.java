/*
 * Shows the coupon screen: a dialog with three tabs, unused, used and expired, each backed by a
 * MineCouponPagerItem of type 1, 2 or 3. The tabs are paged by a ViewPager linked to a TabLayout.
 * The title bar's back icon dismisses the dialog, the tips icon opens PayCouponTipsDialog, and the
 * right-hand text opens CouponCodeDialog. The pages are built in initView but request nothing
 * until the dialog is shown, when each one loads. A successful code redemption makes all three
 * reload.
 */
package com.pelvitec.sy.plugin.mine.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.game.pay.PayCouponTipsDialog;

import java.util.ArrayList;
import java.util.List;

public class MyCouponDialog extends BaseDialog {


    private MineCouponPagerItem couponPagerItem1;
    private MineCouponPagerItem couponPagerItem2;
    private MineCouponPagerItem couponPagerItem3;


    public MyCouponDialog(Context context) {
        super(context);
    }


    @Override
    public void initView(View v) {
        v.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.iv_title_bar_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PayCouponTipsDialog(mContext).show();
            }
        });
        v.findViewById(R.id.tv_title_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        v.findViewById(R.id.tv_title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponCodeDialog dialog = new CouponCodeDialog(mContext);
                // After a successful redemption, each tab reloads from its first page, so the new
                // coupon shows.
                dialog.setDialogCallBack(new DialogCallBack() {
                    @Override
                    public void onSuccess() {
                        couponPagerItem1.reloadData();
                        couponPagerItem2.reloadData();
                        couponPagerItem3.reloadData();
                    }
                });
                dialog.show();
            }
        });
        // initItem must create the pager items before the show listener or the redemption callback
        // can use them; both dereference all three.
        initItem(v);
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // All three tabs request their first page together on show, not when a tab is
                // selected.
                couponPagerItem1.loadingData();
                couponPagerItem2.loadingData();
                couponPagerItem3.loadingData();
            }
        });


    }

    private void initItem(View v) {
        final List<String> tabList = new ArrayList<>();
        tabList.add("未使用");
        tabList.add("已使用");
        tabList.add("已过期");

        // The tab order must match tabList, because each item's type is both the status filter
        // sent with its request and the choice of item styling.
        couponPagerItem1 = new MineCouponPagerItem(mContext, 1);
        couponPagerItem2 = new MineCouponPagerItem(mContext, 2);
        couponPagerItem3 = new MineCouponPagerItem(mContext, 3);

        List<View> items = new ArrayList<>();
        items.add(couponPagerItem1);
        items.add(couponPagerItem2);
        items.add(couponPagerItem3);
        SimplePageAdapter pagerAdapter = new SimplePageAdapter(items) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Positions 0 to 2 index tabList, which has one title for each of the three pages.
                return tabList.get(position);
            }
        };


        TabLayout mTabLayout = v.findViewById(R.id.mine_coupon_tabLayout);
        ViewPager mViewPager = v.findViewById(R.id.mine_coupon_viewpager);

        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from getPageTitle and keeps the tab selection and the
        // pager in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.my_coupon_dialog;
    }
}
