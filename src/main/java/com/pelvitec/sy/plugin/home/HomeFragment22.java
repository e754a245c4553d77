/*
 * Builds the home screen with five content views in a ViewPager. The tabs use a custom layout, and
 * the fragment links tabs and pages itself with two listeners: selecting a tab moves the pager,
 * and a page change restyles and scrolls the tabs. A live-games request can remove the last tab
 * and page when that list is empty. loadingHomeData first calls TokenPresenter.checkFresh, and
 * only a response of "0" resets paging and reloads all five views.
 */
package com.pelvitec.sy.plugin.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.tablayout.TabItemUtils;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.bean.home.ZhiBoGameList;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.game.down.DownGameDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.search.SearchActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment22 extends BaseFragment {


    /**
     * Set in onViewCreated. scrollTab and the live-games callback use it after that.
     */
    private TabLayout homeTabLayout;
    private ViewPager homePager;
    /**
     * These views are kept as fields because loadingHomeData reloads them and resets their page
     * counters.
     */
    private TuiJianView tuiJianView;
    private XinYouView xinYouView;
    private KaiFuView kaiFuView;
    private PaiHangView paiHangView;
    private ZhiBoView zhiBoView;

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle bundle) {
        super.onViewCreated(root, bundle);

        root.findViewById(R.id.rl_search_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.toGameSearchActivity(mContext);
            }
        });

        root.findViewById(R.id.rl_down_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Constants007.isLogin) {
                    new DownGameDialog(mContext).show();
                } else {
                    LoginActivity007.toActivity(mContext);
                }
            }
        });

        final List<String> tabList = new ArrayList<>();
        tabList.add("推荐");
        tabList.add("新游");
        tabList.add("开服");
        tabList.add("排行");
        tabList.add("直播");

        // When the live game list is empty or null, the last tab ("直播") and its page are removed.
        HomePresenter.getZhiBoGames().subscribe(new Observer<ZhiBoGameList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ZhiBoGameList list) {
                // A null list and an empty list are handled the same way.
                if (list.getGameBeans() == null || list.getGameBeans().size() == 0) {
                    try {
                        // tabList.size() - 1 is 4, the index of the last tab and of the last page,
                        // because both were added in the same order as tabList.
                        homeTabLayout.removeTabAt(tabList.size() - 1);
                        ((SimplePageAdapter) homePager.getAdapter()).getListView().remove(tabList.size() - 1);
                        // The adapter is notified after its view list shrinks, so the pager drops
                        // the removed page.
                        homePager.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        homeTabLayout = root.findViewById(R.id.tabLayout);
        homePager = root.findViewById(R.id.home_viewPager);

        // Tabs are added one by one with a custom view, so their styling comes from TabItemUtils
        // instead of the standard tab text.
        for (int i = 0; i < tabList.size(); i++) {
            TabLayout.Tab tab = homeTabLayout.newTab();
            View view = View.inflate(mContext, R.layout.custom_tab_layout, null);
            TextView title = view.findViewById(R.id.tabTitle);
            title.setText(tabList.get(i));
            tab.setCustomView(view);
            homeTabLayout.addTab(tab);
        }

        tuiJianView = new TuiJianView(mContext);
        xinYouView = new XinYouView(mContext);
        kaiFuView = new KaiFuView(mContext);
        paiHangView = new PaiHangView(mContext);
        zhiBoView = new ZhiBoView(mContext);
        final List<View> list = new ArrayList<>();
        list.add(tuiJianView);
        list.add(xinYouView);
        list.add(kaiFuView);
        list.add(paiHangView);
        list.add(zhiBoView);
        SimplePageAdapter adapter = new SimplePageAdapter(list);
        homePager.setAdapter(adapter);
        homeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the pager is moved here. The page listener below then updates the tab
                // styling.
                homePager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        homePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setScrollPosition only moves the indicator and does not select a tab, so this
                // does not fire the tab listener again.
                TabItemUtils.updateHomeTabLayout(homeTabLayout, position);
                homeTabLayout.setScrollPosition(position, 0, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styles the first tab, because no page-selected event fires for the initial page.
        TabItemUtils.updateHomeTabLayout(homeTabLayout, 0);
        loadingHomeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            loadingHomeData();
        }
    }

    private void loadingHomeData() {

        TokenPresenter.checkFresh("home", new JsonCallback007<String>() {
            @Override
            public void onResponse(String response) {
                // Any response other than "0", and any error, leaves the views as they are.
                if (TextUtils.equals(response, "0")) {
                    // Only these two views have page counters reset to 1 before reloading.
                    xinYouView.page = 1;
                    zhiBoView.page = 1;
                    tuiJianView.loadingHomeData();
                    xinYouView.loadingHomeData();
                    kaiFuView.loadingHomeData();
                    paiHangView.loadingHomeData();
                    zhiBoView.loadingHomeData();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_home_new2;
    }

    public void scrollTab(int index) {
        // getTabAt returns null for an index outside the current tab count, which is four after
        // the live tab has been removed. Selecting a tab moves the pager through the tab listener.
        homeTabLayout.getTabAt(index).select();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("home", isHidden() + "");
        // onResume also runs while the fragment is hidden, so data is loaded only when it is
        // visible. onHiddenChanged covers the moment it is shown again.
        if (!isHidden()) {
            loadingHomeData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
