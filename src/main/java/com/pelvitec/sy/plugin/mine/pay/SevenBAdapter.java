/*
 * Shows Seven7B records in the same row layout the recharge list uses, reusing its view ids. The
 * holder fills in the title, the time and a signed amount. It hides the order number and copy
 * views, which this list never fills. The list storage and bind dispatch come from
 * BaseRecyclerAdapter.
 */
package com.pelvitec.sy.plugin.mine.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.Seven7B;

public class SevenBAdapter extends BaseRecyclerAdapter<Seven7B> {

    @Override
    public BaseRecyclerViewHolder<Seven7B> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SevenBItemHolder(inflateView(parent, R.layout.mine_pay_recharge_item));
    }


    static class SevenBItemHolder extends BaseRecyclerViewHolder<Seven7B>{
        private TextView item_mine_recharge_title, item_mine_recharge_time,
                item_mine_recharge_money, item_mine_recharge_order, item_mine_recharge_copy;
        public SevenBItemHolder(View itemView) {
            super(itemView);
            item_mine_recharge_title = itemView.findViewById(R.id.item_mine_recharge_title);
            item_mine_recharge_time = itemView.findViewById(R.id.item_mine_recharge_time);
            item_mine_recharge_money = itemView.findViewById(R.id.item_mine_recharge_money);
            item_mine_recharge_order = itemView.findViewById(R.id.item_mine_recharge_order);
            item_mine_recharge_copy = itemView.findViewById(R.id.item_mine_recharge_copy);
        }
        @Override
        public void onBindView(final Seven7B data, int position) {
            item_mine_recharge_title.setText(data.getContent());
            item_mine_recharge_time.setText(data.getPay_time());
            // Same sign rule as the other pay lists: type 1 gets "+" and anything else gets "-",
            // followed by the pay amount as returned.
            if (data.getType() == 1) {
                item_mine_recharge_money.setText("+" + data.getPay_amount());
            } else {
                item_mine_recharge_money.setText("-" + data.getPay_amount());
            }
            // Both views are hidden on every bind and this holder never shows them again, so rows
            // from this adapter never display an order line or a copy button.
            item_mine_recharge_order.setVisibility(View.GONE);
            item_mine_recharge_copy.setVisibility(View.GONE);
        }

    }
}
