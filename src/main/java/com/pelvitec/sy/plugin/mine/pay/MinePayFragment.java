/*
 * Builds the transaction-detail screen for one balance. It sets the title from fragmentType and,
 * for the recharge balance, may show a withdrawal entry. It then builds three tabs bound to a
 * ViewPager of MinePayPagerItem pages. Each page starts loading its own data as soon as it is
 * created. Two listeners keep the tabs and the pages in step: picking a tab moves the pager, and
 * swiping a page moves the tab indicator and recolors the tabs through TabItemUtils.
 */
package com.pelvitec.sy.plugin.mine.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.tablayout.TabItemUtils;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.mine.MinePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction-detail screen for one of three balances, chosen by fragmentType. Each balance has
 * three tabs: all, spending, income.
 */
public class MinePayFragment extends BaseFragment {

    /**
     * A type of 0 matches none of the branches below. The title then stays as the layout sets it,
     * and the pages get no adapter and send no request.
     */
    private int fragmentType;
    private View mView;
    /**
     * fragmentType values, also passed to MinePayPagerItem to choose its adapter and request.
     */
    public static final int recharge = 1;
    public static final int welfare = 2;
    public static final int sevenB = 3;

    public MinePayFragment(Context mContext, int type) {
        super(mContext);
        fragmentType = type;
    }

    public MinePayFragment(Context mContext, Bundle arguments) {
        super(mContext);
        if (arguments != null) {
            // Bundle.getInt gives 0 when the "secondType" key is missing.
            fragmentType = arguments.getInt("secondType");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_pay_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept so that initItem can find the tab layout and the pager.
        mView = view;
        TextView tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
        if (fragmentType == recharge) {
            tv_title_bar_title.setText("充值余额明细");
            MineBean bean = MinePresenter.getUserInfoByLocal();
            // The withdrawal entry appears only for the recharge balance and only when the cached
            // user info has allow_withdrawal 1; without it the back button and tabs still work.
            if (bean != null && bean.getAllow_withdrawal() == 1) {//允许提现
                view.findViewById(R.id.tv_allow_withdrawal).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_allow_withdrawal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is made on each tap, so the form always opens empty.
                        new AllowWithdrawalDialog(mContext).show();
                    }
                });
            }
        } else if (fragmentType == welfare) {
            tv_title_bar_title.setText("福利币明细");
        } else if (fragmentType == sevenB) {
            tv_title_bar_title.setText("7币明细");
        }
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole plugin activity through a static call, not just this
                // fragment.
                SYPluginActivity.closeActivity();
            }
        });
        initItem();
    }

    private void initItem() {
        TabLayout tabLayout = mView.findViewById(R.id.mine_pay_tabLayout);
        ViewPager viewPager = mView.findViewById(R.id.mine_pay_viewpager);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("支出");
        tabTitles.add("收入");
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = View.inflate(mContext, R.layout.custom_tab_layout, null);
            TextView tabTitle = tabView.findViewById(R.id.tabTitle);
            tabTitle.setText(tabTitles.get(i));
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }

        // Tabs and pages are matched by position. Page 0 shows all records, page 1 requests type 2
        // under the spending tab, and page 2 requests type 1 under the income tab.
        MinePayPagerItem payPagerItem0 = new MinePayPagerItem(mContext, fragmentType, 0);
        MinePayPagerItem payPagerItem2 = new MinePayPagerItem(mContext, fragmentType, 2);
        MinePayPagerItem payPagerItem1 = new MinePayPagerItem(mContext, fragmentType, 1);
        List<View> tabViews = new ArrayList<>();
        tabViews.add(payPagerItem0);
        tabViews.add(payPagerItem2);
        tabViews.add(payPagerItem1);

        // The adapter shows the views in list order, so the order of tabViews must match the order
        // of the tab titles.
        viewPager.setAdapter(new SimplePageAdapter(tabViews));

        //TabLayout选中监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Picking a tab moves the pager to the page at the same index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        //ViewPager 滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping moves the selected tab the other way. The final true argument also
                // updates which tab text is shown as selected.
                TabItemUtils.updateTabLayoutRed(tabLayout, position);
                tabLayout.setScrollPosition(position, 0, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not fire for the first page, so the first tab is colored by hand
        // here.
        TabItemUtils.updateTabLayoutRed(tabLayout, 0);
    }
}
