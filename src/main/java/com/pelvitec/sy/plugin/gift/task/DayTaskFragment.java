/*
 * Shows the daily task list, the coupon list and a balance on one screen hosted by
 * SYPluginActivity. onViewCreated only finds the views and gives each RecyclerView a vertical
 * LinearLayoutManager. The data is fetched on every onResume, and each successful response builds
 * a new adapter and sets it on its list. The fragment listens for TaskActionEvent only between
 * onResume and onPause, so actions taken in its rows trigger reloads or close the screen, and
 * non-sticky events posted while it is paused are not received.
 */
package com.pelvitec.sy.plugin.gift.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.event.ActivityLife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayTaskFragment extends BaseFragment {

    private RecyclerView task_recyclerView;
    private RecyclerView coupon_recyclerView;
    private TextView sevenBalance;
    private SYPluginActivity mActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.share_task_dialog_007;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        // Both the back button and the close action rely on mActivity.
        mActivity = (SYPluginActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes the whole host activity, not just this fragment.
                mActivity.finish();
            }
        });

        sevenBalance = view.findViewById(R.id.tv_today_seven_balance);
        task_recyclerView = view.findViewById(R.id.task_recyclerView);
        coupon_recyclerView = view.findViewById(R.id.coupon_recyclerView);
        task_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        coupon_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    public void getDayTask() {
        TaskPresenter.getDayTask(new HttpCallBack<TaskListBean>() {
            // Errors are swallowed: nothing is shown and the lists keep their previous contents.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(TaskListBean data) {
                List<TaskBean> lists = data.getLists();
                // A null list leaves the previous adapter in place, while the balance below is
                // still set from the same response.
                if (lists != null) {
                    DayTaskListAdapter dayTaskListAdapter = new DayTaskListAdapter();
                    dayTaskListAdapter.setData(lists);
                    task_recyclerView.setAdapter(dayTaskListAdapter);
                }
                sevenBalance.setText(data.getSeven_balance());
            }
        });
    }

    public void getDayCoupon() {
        TaskPresenter.getCoupon(new HttpCallBack<List<DayCouponBean>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(List<DayCouponBean> data) {
                if (data != null) {
                    DayCouponListAdapter dayCouponListAdapter = new DayCouponListAdapter();
                    dayCouponListAdapter.setData(data);
                    coupon_recyclerView.setAdapter(dayCouponListAdapter);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both lists are refetched each time the screen returns to the foreground, for example
        // after the search or share screen opened from a task row is closed.
        getDayTask();
        getDayCoupon();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 1 reloads tasks, 2 reloads tasks and coupons, and 3 closes this screen, then posts
     * ActivityLife(33) sticky, so that the paused main screen gets it when it resumes. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskActionEvent event) {
        if (event.actionType == 1) {
            getDayTask();
        } else if (event.actionType == 2) {
            getDayTask();
            getDayCoupon();
        } else if (event.actionType == 3) {
            mActivity.finish();
            EventBus.getDefault().postSticky(new ActivityLife(ActivityLife.mainToFuli));
        }

    }
}
