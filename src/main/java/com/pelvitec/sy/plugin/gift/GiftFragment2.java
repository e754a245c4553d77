/*
 * Shows a gift page with a three-tab pager of card views and a tips list that scrolls by itself.
 * onCreateView builds the pager through initItem, then wires the list and three buttons. Each
 * onShow fetches the user task log into a new TipsAdapter and starts scrollRunnable on mHandler.
 * That runnable steps the list every 5 seconds and fetches again at the end. onHide and
 * onDestroyView remove the pending step, and onShow and onResume both refresh the three child
 * views through loadChildView.
 */
package com.pelvitec.sy.plugin.gift;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.fragment.YTSFragment;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.bean.UserTask;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment2 extends YTSFragment implements View.OnClickListener {
    private Context mContext;
    private ViewPager giftViewPager;
    private TabLayout giftTabLayout;
    GiftMonthView giftMonthView;
    GiftQuarterView giftQuarterView;
    GiftYearView giftYearView;
    private TipsAdapter tipsAdapter;
    private RecyclerView tipsRecyclerView;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment.
     * scrollRunnable is the only task posted to it, so removeCallbacks ends the cycle.
     */
    private Handler mHandler=new Handler();
    public GiftFragment2(Context context) {
        mContext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_gift2, container, false);
        giftViewPager=view.findViewById(R.id.gift_viewpager);
        giftTabLayout=view.findViewById(R.id.gift_tabLayout);
        // initItem sets the pager adapter and its tabs, so it has to run after both are looked up
        // above.
        initItem();
        initView(view);
        return view;
    }

    private void initView(View view) {
        tipsRecyclerView = view.findViewById(R.id.tips_recyclerView);
        // scrollRunnable casts this manager to LinearLayoutManager to read the first visible
        // position, so a replacement must stay a LinearLayoutManager.
        tipsRecyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(mContext));
        view.findViewById(R.id.gift_yaoqing).setOnClickListener(this);
        view.findViewById(R.id.gift_xinren).setOnClickListener(this);
        view.findViewById(R.id.gift_daka).setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        getViewData();
    }
    @Override
    public void onHide() {
        super.onHide();
        mHandler.removeCallbacks(scrollRunnable);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacks(scrollRunnable);
    }
   /**
    * loadChildView runs as soon as the request is made, not from its callback, so the card views
    * refresh whether or not the log arrives. A null result or an error leaves both the list and
    * the timer unchanged.
    */
   private void getViewData() {
        GiftPresenter.getUserTaskLog(new HttpCallBack<UserTask>() {
            @Override
            public void onSuccess(UserTask data) {
                if (data!=null){
                    tipsAdapter=new TipsAdapter();
                    tipsAdapter.setData(data.getLists());
                    tipsRecyclerView.setAdapter(tipsAdapter);
                    mHandler.postDelayed(scrollRunnable,5000);
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });
       loadChildView();
    }

    // Scrolls the tips list one item every 5 seconds and reloads once the end is reached
    Runnable scrollRunnable=new Runnable() {
        @Override
        public void run() {
            // Until the first successful fetch there is no adapter, so the step returns without
            // reposting and the cycle stops.
            if (tipsAdapter!=null){
                LinearLayoutManager layoutManager = (LinearLayoutManager) tipsRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Example: with 4 tips shown one at a time, first visible 2 scrolls to 3 and
                // reposts. At 3, 3 >= 4-1, so it fetches again instead. An empty list has no
                // visible item (-1), and -1 >= -1 also fetches.
                if (firstVisibleItemPosition>=tipsRecyclerView.getAdapter().getItemCount()-1){
                    getViewData();
                    return;
                }
                tipsRecyclerView.smoothScrollToPosition(firstVisibleItemPosition+1);
                mHandler.postDelayed(this,5000);
            }
        }
    };
    private void initItem() {
        // getPageTitle reads titles by pager position, so this list must keep the same length and
        // order as views.
        final List<String> tabList = new ArrayList<>();
        tabList.add("超值月卡");
        tabList.add("特权季卡");
        tabList.add("至尊半年卡");
        giftMonthView=new GiftMonthView(mContext);
        giftQuarterView=new GiftQuarterView(mContext);
        giftYearView=new GiftYearView(mContext);
        List<View> views=new ArrayList<>();
        views.add(giftMonthView);
        views.add(giftQuarterView);
        views.add(giftYearView);
        SimplePageAdapter simplePageAdapter = new SimplePageAdapter(views) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        giftViewPager.setAdapter(simplePageAdapter);
        // setupWithViewPager builds its tabs from the adapter's page titles, which is why the
        // adapter is set first.
        giftTabLayout.setupWithViewPager(giftViewPager);
        giftTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChildView();
    }
    /**
     * The views are null before initItem runs, so calls that arrive earlier skip them.
     */
    private void loadChildView() {
        if (giftMonthView!=null){
            giftMonthView.getData();
        }
        if (giftQuarterView!=null){
            giftQuarterView.getData();
        }
        if (giftYearView!=null){
            giftYearView.getData();
        }
    }

    @Override
    public void onClick(View v) {
        // While the login flag is off, every button goes to the login screen instead.
        if (!Constants007.isLogin) {
            LoginActivity007.toActivity(mContext);
            return;
        }
        int id = v.getId();
        if (id == R.id.gift_yaoqing) {
        } else if (id == R.id.gift_xinren) {
        } else if (id == R.id.gift_daka) {
        }
    }
}
