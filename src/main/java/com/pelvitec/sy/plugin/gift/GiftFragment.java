/*
 * Gift tab screen with a ViewPager holding a single GiftDefaultFragment page, a tips list that
 * scrolls itself, and three shortcut buttons that require login. getViewData fetches the user task
 * log, installs a fresh TipsAdapter and schedules scrollRunnable on mHandler, then asks each
 * existing child view to reload through loadChildView. scrollRunnable advances one tip every 5
 * seconds and, at the last tip, calls getViewData again, which restarts the cycle. The tick is
 * removed when the fragment is hidden or its view is destroyed.
 */
package com.pelvitec.sy.plugin.gift;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.gift.bean.UserTask;
import com.pelvitec.sy.plugin.gift.news.NewUserDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager giftViewPager;
    private RecyclerView tipsRecyclerView;
    private TipsAdapter tipsAdapter;
    /**
     * The same Handler both posts and removes scrollRunnable, so removeCallbacks finds the pending
     * tick.
     */
    private Handler mHandler=new Handler();

    /**
     * Child pages refreshed by loadChildView; each one is skipped while it is null.
     */
    GiftYearView giftYearView;
    GiftQuarterView giftQuarterView;
    GiftMonthView giftMonthView;
    GiftDefaultFragment giftDefaultFragment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giftViewPager=view.findViewById(R.id.gift_viewpager);
        // initItem runs before getViewData so the first loadChildView reaches the default page,
        // and initView runs before it so the tips callback finds tipsRecyclerView.
        initItem();
        initView(view);
        getViewData();
    }

    private void initView(View view) {

        tipsRecyclerView=view.findViewById(R.id.tips_recyclerView);
        tipsRecyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(mContext));

        view.findViewById(R.id.gift_yaoqing).setOnClickListener(this);
        view.findViewById(R.id.gift_xinren).setOnClickListener(this);
        view.findViewById(R.id.gift_daka).setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads tips and children; hiding it stops the tick, which
        // the next successful getViewData starts again.
        if(!hidden) getViewData();
        else mHandler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll tick holds the old views and reposts itself; it ends with them.
        mHandler.removeCallbacks(scrollRunnable);
    }

    private void getViewData() {
        GiftPresenter.getUserTaskLog(new HttpCallBack<UserTask>() {
            @Override
            public void onError(Exception e) { }

            @Override
            public void onSuccess(UserTask userTask) {

                if(userTask!=null) {

                    // Each load builds a new adapter that replaces the previous tips.
                    tipsAdapter=new TipsAdapter();
                    tipsAdapter.setData(userTask.getLists());

                    tipsRecyclerView.setAdapter(tipsAdapter);
                    // The first scroll comes 5 seconds after the list is set; a failed or null
                    // result schedules no tick.
                    mHandler.postDelayed(scrollRunnable,5000);
                }
            }
        });

        // Runs right away, without waiting for the tips request.
        loadChildView();

    }


    private void initItem() {

        giftDefaultFragment=new GiftDefaultFragment(mContext);

        List<View> viewList=new ArrayList<>();
        viewList.add(giftDefaultFragment);

        SimplePageAdapter pageAdapter = new SimplePageAdapter(viewList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        };
        giftViewPager.setAdapter(pageAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_gift2;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChildView();
        // Not sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(new ActivityLife(ActivityLife.onActivityResumed));
    }
    private void loadChildView() {
        if(giftMonthView!=null)giftMonthView.getData();
        if(giftQuarterView!=null)giftQuarterView.getData();
        if(giftYearView!=null)giftYearView.getData();
        if(giftDefaultFragment!=null)giftDefaultFragment.getData();
    }

    @Override
    public void onClick(View v) {

        // All three shortcuts need login, and guests are sent to the login screen instead.
        if(!Constants007.isLogin) {
            LoginActivity007.toActivity(mContext);
            return;
        }

        int id=v.getId();

        if(id==R.id.gift_yaoqing) SYPluginActivity.toActivity(mContext,FragmentType.SHARE,null);
        else if(id==R.id.gift_xinren) {

            Dialog dialog =  new NewUserDialog(mContext);
            // Child views reload whenever the dialog closes, however it was dismissed.
            dialog.setOnDismissListener(d-> loadChildView());
            dialog.show();
        }
        else if(id==R.id.gift_daka) SYPluginActivity.toActivity(v.getContext(),FragmentType.DAY_TASK,null);
    }

    // Scrolls the tips list one item every 5 seconds and reloads it after the last item
    Runnable scrollRunnable=new Runnable() {
        @Override
        public void run() {

            // Ticks before any tips have loaded do nothing and do not repost.
            if(tipsAdapter!=null) {

                LinearLayoutManager manager=(LinearLayoutManager) tipsRecyclerView.getLayoutManager();
                int first=manager.findFirstVisibleItemPosition();

                // With 4 tips, a first visible position of 0, 1 or 2 scrolls on and reposts; at 3
                // the list reloads instead, and the next tick comes only from that reload's
                // success.
                if(first>=tipsRecyclerView.getAdapter().getItemCount()-1) { getViewData(); }
                else {
                    tipsRecyclerView.smoothScrollToPosition(first+1);
                    mHandler.postDelayed(scrollRunnable,5000);
                }
            }
        }};

}
