/*
 * Shows the exchangeable coupons in a RecyclerView, one row per DayCouponBean, and lets the user
 * exchange a coupon from its row. Each bind writes the bean's values into the row's views and
 * picks the type badge and the button state from type and exchange_status. It also sets a click
 * listener that calls TaskPresenter.codeExchange with the coupon id. A successful exchange shows a
 * toast and posts TaskActionEvent(2), which DayTaskFragment handles by reloading both the task
 * list and the coupon list.
 */
package com.pelvitec.sy.plugin.gift.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.widget.LeanTextView;
import com.pelvitec.sy.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class DayCouponListAdapter extends BaseRecyclerAdapter<DayCouponBean> {


    @Override
    public BaseRecyclerViewHolder<DayCouponBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted.
        return new CouponItemListHoler(inflateView(parent, R.layout.task_adapter_day_coupon_item));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<DayCouponBean> holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    static class CouponItemListHoler extends BaseRecyclerViewHolder<DayCouponBean> {

        private TextView day_coupon_money;
        private TextView day_coupon_content;
        private TextView day_coupon_title;
        private TextView day_coupon_limit;
        private TextView day_coupon_end_time;
        private TextView day_coupon_type;
        private TextView day_coupon_suit_tv;
        private TextView tv_coupon_lingqu;
        private LeanTextView tv_coupon_shengyu;


        /**
         * Views are looked up once per holder, so binds, which run again whenever the RecyclerView
         * reuses this holder for another position, only set values.
         */
        public CouponItemListHoler(View itemView) {
            super(itemView);
            day_coupon_money = itemView.findViewById(R.id.day_coupon_money);
            day_coupon_content = itemView.findViewById(R.id.day_coupon_content);
            day_coupon_type = itemView.findViewById(R.id.day_coupon_type);
            day_coupon_title = itemView.findViewById(R.id.day_coupon_title);
            day_coupon_limit = itemView.findViewById(R.id.day_coupon_limit);
            day_coupon_end_time = itemView.findViewById(R.id.day_coupon_end_time);
            tv_coupon_lingqu = itemView.findViewById(R.id.tv_coupon_lingqu);
            tv_coupon_shengyu = itemView.findViewById(R.id.tv_coupon_shengyu);
            day_coupon_suit_tv =  itemView.findViewById(R.id.day_coupon_suit_tv);
        }

        @Override
        public void onBindView(DayCouponBean data, int position) {
            day_coupon_money.setText(data.getPar_value());
            // Values arrive as strings and are concatenated unformatted, so a limit of "100" shows
            // as 满100元可用.
            day_coupon_content.setText("满"+data.getLimit()+"元可用");
            day_coupon_title.setText(data.getName());
            day_coupon_limit.setText(data.getSent_value()+"枚7币兑换");
            day_coupon_end_time.setText("到期时间："+data.getEnd_time());
            tv_coupon_shengyu.setDegrees(314);
            tv_coupon_shengyu.setText("剩"+data.getLeft_num()+"张");
            day_coupon_suit_tv.setText(String.format("适用于：《%s》",data.getGame_type()));
            // Only types 1 to 3 set the badge. For other values neither text nor background is
            // touched, so a reused holder keeps the badge of the row it showed before.
            if(data.getType()==1){
                day_coupon_type.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
                day_coupon_type.setText("通用");
            }else if(data.getType()==2){
                day_coupon_type.setBackgroundResource(R.drawable.item_btn_yellow_bg_4dp);
                day_coupon_type.setText("首充");
            }else if(data.getType()==3){
                day_coupon_type.setBackgroundResource(R.drawable.item_btn_blue_bg_4dp_0d);
                day_coupon_type.setText("续充");
            }

            // Status 3 is the only value that disables the button. Every other status, including
            // 0, shows the active exchange label.
            if(data.getExchange_status()==3){
                tv_coupon_lingqu.setClickable(false);
                tv_coupon_lingqu.setText("已抢完");
                tv_coupon_lingqu.setBackgroundResource(R.drawable.item_btn_gray_bg_80dp_c2);
            }else{
                tv_coupon_lingqu.setClickable(true);
                tv_coupon_lingqu.setText("立即兑换");
                tv_coupon_lingqu.setBackgroundResource(R.drawable.item_btn_red_bg_40dp);
            }

            tv_coupon_lingqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a string by concatenation, so id 17 is sent as "17".
                    TaskPresenter.codeExchange(""+data.getId(), 2, new HttpCallBack<String>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtil.makeText(v.getContext(),e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            ToastUtil.makeText(v.getContext(),"兑换成功");
                            // Type 2 makes the fragment refetch both lists, which replaces this
                            // adapter with a new one holding the updated left_num and
                            // exchange_status.
                            EventBus.getDefault().post(new TaskActionEvent(2));
                        }
                    });
                }
            });
            // setOnClickListener makes the view clickable: a sold-out row is made unclickable again.
            tv_coupon_lingqu.setClickable(data.getExchange_status()!=3);

        }
    }


}
