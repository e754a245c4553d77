/*
 * Builds the home screen: a search button, a download button that requires login, and a ViewPager
 * with five content views linked to a TabLayout. The page titles come from tabList through the
 * adapter's getPageTitle, and setupWithViewPager builds the tabs from those titles.
 * loadingHomeData is called when the view is created, when the fragment is shown again and on
 * resume.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.game.down.DownGameDialog;
import com.pelvitec.sy.plugin.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private Context mContext;

    public HomeFragment(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        view.findViewById(R.id.rl_search_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.toGameSearchActivity(mContext);
            }
        });

        view.findViewById(R.id.rl_down_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login state is read at click time, so logging in while the screen is open
                // takes effect on the next tap.
                if (Constants007.isLogin) {
                    new DownGameDialog(mContext).show();
                } else {
                    LoginActivity007.toActivity(mContext);
                }
            }
        });

        final TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        homePager = view.findViewById(R.id.home_viewPager);

        // The titles must stay in the same order as the views in list below, because getPageTitle
        // looks up a title by page position.
        final List<String> tabList = new ArrayList<>();
        tabList.add("推荐");
        tabList.add("新游");
        tabList.add("开服");
        tabList.add("排行");
        tabList.add("直播");
        TuiJianView tuiJianView = new TuiJianView(mContext);
        XinYouView xinYouView = new XinYouView(mContext);
        KaiFuView kaiFuView = new KaiFuView(mContext);
        PaiHangView paiHangView = new PaiHangView(mContext);
        ZhiBoView zhiBoView = new ZhiBoView(mContext);
        final List<View> list = new ArrayList<>();

        list.add(tuiJianView);
        list.add(xinYouView);
        list.add(kaiFuView);
        list.add(paiHangView);
        list.add(zhiBoView);
        // getPageTitle is overridden so the TabLayout gets a text for each page.
        SimplePageAdapter adapter = new SimplePageAdapter(list) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        homePager.setAdapter(adapter);
        // Must come after setAdapter, because the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(homePager);

        loadingHomeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Runs only when the fragment becomes visible, not when it is hidden.
            loadingHomeData();
        }
    }

    private void loadingHomeData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_home_new;
    }

    /**
     * Assigned in onViewCreated, so scrollTab must not be called before the view exists.
     */
    private ViewPager homePager;

    public void scrollTab(int index) {
        // index must be a page position from 0 to 4, one for each view added in onViewCreated.
        homePager.setCurrentItem(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
