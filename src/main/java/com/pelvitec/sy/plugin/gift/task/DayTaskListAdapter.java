/*
 * Shows the daily tasks in a RecyclerView and turns each row's button into the action for that
 * task. Binding makes two passes over the same TaskBean. First, is_complete, type and
 * un_receive_nums choose the button's text, background and clickability. Then type alone chooses
 * the icon and the click listener. The listeners read the button's current text to decide whether
 * to act, so the text written in the first pass gates them. Successful sign-in or reward claims
 * post TaskActionEvent(1), which makes DayTaskFragment reload. Rows with nothing to claim open the
 * search or share screen, or post TaskActionEvent(3) to close this one.
 */
package com.pelvitec.sy.plugin.gift.task;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;

public class DayTaskListAdapter extends BaseRecyclerAdapter<TaskBean> {


    @Override
    public BaseRecyclerViewHolder<TaskBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskItemListHoler(inflateView(parent, R.layout.task_adapter_day_task_item));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<TaskBean> holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    static class TaskItemListHoler extends BaseRecyclerViewHolder<TaskBean> {

        private ImageView task_icon;
        private TextView task_title;
        private TextView task_coin;
        private TextView task_num;
        private TextView task_todo;


        /**
         * Views are looked up once per holder, and onBindView only sets values, since holders are
         * reused across positions.
         */
        public TaskItemListHoler(View itemView) {
            super(itemView);
            task_icon = itemView.findViewById(R.id.task_icon);
            task_title = itemView.findViewById(R.id.task_title);
            task_coin = itemView.findViewById(R.id.task_coin);
            task_num = itemView.findViewById(R.id.task_num);
            task_todo = itemView.findViewById(R.id.task_todo);

        }

        @Override
        public void onBindView(TaskBean data, int position) {
            int icon = 0;
            task_title.setText(data.getTitle());
            task_coin.setText("+" + data.getReward_coin() + "币");
            // Shows total_nums before receive_times, so 3 and 1 give "3/1".
            task_num.setText(data.getTotal_nums() + "/" + data.getReceive_times());
            // The listener set below makes the view clickable again. What keeps a completed row
            // inert is each listener's check of this label.
            if (data.getIs_complete() == 1) {
                task_todo.setBackgroundResource(R.drawable.item_btn_gray_bg_80dp_c2);
                task_todo.setText("已完成");
                task_todo.setClickable(false);
            } else {
                //1.签到  2.登录  3.搜索  4.下载游戏
                switch (data.getType()) {
                    // While incomplete, a sign-in row is always shown as actionable, whatever
                    // un_receive_nums is.
                    case 1:
                        task_todo.setBackgroundResource(R.drawable.item_btn_yellow_bg_40dp);
                        task_todo.setText("签到");
                        task_todo.setClickable(true);
                        break;
                    // Types 2 and 5 cannot be started from here. With nothing to claim they show a
                    // disabled gray label, and their listeners act only on the claim label.
                    case 2:
                    case 5:
                        if (data.getUn_receive_nums() == 0) {
                            task_todo.setBackgroundResource(R.drawable.item_btn_gray_bg_80dp_c2);
                            task_todo.setText("待完成");
                            task_todo.setClickable(false);
                        } else {
                            task_todo.setBackgroundResource(R.drawable.item_btn_red_bg_40dp);
                            task_todo.setText("领取");
                            task_todo.setClickable(true);
                        }
                        break;
                    // Types 3, 4, 6, 7, 8 and any unknown type stay clickable. They show the
                    // yellow start label, or the red claim label when un_receive_nums is non-zero.
                    default:
                        task_todo.setClickable(true);
                        if (data.getUn_receive_nums() == 0) {
                            task_todo.setBackgroundResource(R.drawable.item_btn_yellow_bg_40dp);
                            task_todo.setText("去完成");
                        } else {
                            task_todo.setBackgroundResource(R.drawable.item_btn_red_bg_40dp);
                            task_todo.setText("领取");
                        }
                        break;
                }
            }

            // Each type sets its own listener on every bind, replacing the one from the previously
            // bound row. An unknown type clears it, so a tap does nothing, and its icon stays 0.
            if (data.getType() == 1) {
                icon = R.mipmap.task_icon_qiandao;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the completed label stops the call, so each tap on an incomplete
                        // sign-in row sends a new request.
                        if (TextUtils.equals("已完成", task_todo.getText().toString())) {
                            return;
                        }
                        //签到
                        TaskPresenter.signIn(new HttpCallBack<String>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onSuccess(String response) {
                                // Only success triggers a reload through event 1. On error nothing
                                // changes on screen.
                                EventBus.getDefault().post(new TaskActionEvent(1));
                            }
                        });
                    }
                });
            } else if (data.getType() == 2) {
                icon = R.mipmap.task_icon_login;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the claim label triggers the request, so the pending and completed
                        // labels make a tap do nothing.
                        if (TextUtils.equals("领取", task_todo.getText().toString())) {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else if (data.getType() == 3) {
                icon = R.mipmap.task_icon_search;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("已完成", task_todo.getText().toString())) {
                            return;
                        }
                        //搜索游戏
                        if (data.getUn_receive_nums() == 0) {
                            SearchActivity.toGameSearchActivity(v.getContext());
                        } else {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else if (data.getType() == 4) {
                icon = R.mipmap.task_icon_down;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as type 3: both open game search when there is nothing to
                        // claim.
                        if (TextUtils.equals("已完成", task_todo.getText().toString())) {
                            return;
                        }
                        if (data.getUn_receive_nums() == 0) {
                            SearchActivity.toGameSearchActivity(v.getContext());
                        } else {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else if (data.getType() == 5) {
                icon = R.mipmap.task_icon_login2;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("领取", task_todo.getText().toString())) {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else if (data.getType() == 6) {
                icon = R.mipmap.task_icon_pay;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("已完成", task_todo.getText().toString())) {
                            return;
                        }
                        if (data.getUn_receive_nums() == 0) {
                            SearchActivity.toGameSearchActivity(v.getContext());
                        } else {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else if (data.getType() == 7) {
                icon = R.mipmap.task_icon_gift;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("已完成", task_todo.getText().toString())) {
                            return;
                        }
                        if (data.getUn_receive_nums() == 0) {
                            // With nothing to claim, this posts event 3, which makes
                            // DayTaskFragment finish its activity and post a sticky ActivityLife.
                            EventBus.getDefault().post(new TaskActionEvent(3));
                        } else {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else if (data.getType() == 8) {
                icon = R.mipmap.task_icon_share;
                task_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("已完成", task_todo.getText().toString())) {
                            return;
                        }
                        if (data.getUn_receive_nums() == 0) {
                            //分享
                            SYPluginActivity.toActivity(v.getContext(), FragmentType.SHARE, null);
                        } else {
                            receiveReward(data.getId());
                        }
                    }
                });
            } else {
                task_todo.setOnClickListener(null);
            }

            // This also runs for completed rows, so a completed task still shows its type's icon.
            task_icon.setImageResource(icon);
        }


    }

    /**
     * Shared by every claim path. The id is sent as its decimal string, so 42 becomes "42". Errors
     * are dropped, and success posts event 1 so the fragment reloads the task list and balance.
     */
    public static void receiveReward(int id) {
        TaskPresenter.receiveReward("" + id, new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String data) {
                EventBus.getDefault().post(new TaskActionEvent(1));
            }
        });
    }
}
