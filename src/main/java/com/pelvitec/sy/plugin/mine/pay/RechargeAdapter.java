/*
 * Binds Recharge records into rows of the mine_pay_recharge_item layout for a RecyclerView list.
 * onCreateViewHolder inflates that layout into a RechargeItemHolder. The holder fills in the
 * title, the time, a signed amount and the order number, and lets the user copy the order number
 * to the clipboard. The data list and the binding dispatch live in BaseRecyclerAdapter.
 */
package com.pelvitec.sy.plugin.mine.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.Recharge;
import com.pelvitec.sy.utils.AppUtils;

public class RechargeAdapter extends BaseRecyclerAdapter<Recharge> {

    @Override
    public BaseRecyclerViewHolder<Recharge> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeItemHolder(inflateView(parent, R.layout.mine_pay_recharge_item));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<Recharge> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Looks up the five row views once, in the constructor, so onBindView can reuse them each time
     * the row is recycled for another record.
     */
    static class RechargeItemHolder extends BaseRecyclerViewHolder<Recharge> {
        private TextView item_mine_recharge_title, item_mine_recharge_time,
                item_mine_recharge_money, item_mine_recharge_order, item_mine_recharge_copy;

        public RechargeItemHolder(View itemView) {
            super(itemView);
            item_mine_recharge_title = itemView.findViewById(R.id.item_mine_recharge_title);
            item_mine_recharge_time = itemView.findViewById(R.id.item_mine_recharge_time);
            item_mine_recharge_money = itemView.findViewById(R.id.item_mine_recharge_money);
            item_mine_recharge_order = itemView.findViewById(R.id.item_mine_recharge_order);
            item_mine_recharge_copy = itemView.findViewById(R.id.item_mine_recharge_copy);
        }

        @Override
        public void onBindView(final Recharge data, int position) {
            item_mine_recharge_title.setText(data.getContent());
            item_mine_recharge_time.setText(data.getPay_time());
            // Type 1 is shown with a leading plus and any other value with a minus. For example,
            // type 1 with a pay amount of 30 gives "+30", and type 2 gives "-30". The amount is
            // joined to the sign as returned, without reformatting.
            if (data.getType() == 1) {
                item_mine_recharge_money.setText("+" + data.getPay_amount());
            } else {
                item_mine_recharge_money.setText("-" + data.getPay_amount());
            }
            item_mine_recharge_order.setText(data.getOrder_sn());
            // A new listener is set on every bind and replaces the one left from the previous
            // item, so a recycled row always copies the order number of the record it now shows.
            // data is final so the listener can capture it.
            item_mine_recharge_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.copy2ClickBoard(v.getContext(), data.getOrder_sn(), "复制成功");
                }
            });
        }
    }
}
