/*
 * Shows Welfare records in the shared mine_pay_recharge_item row, with the same binding as the
 * recharge list. Each row shows the title, the pay time, an amount signed by type, and an order
 * number the user can copy to the clipboard. BaseRecyclerAdapter supplies the list and calls
 * onBindView for each row it binds.
 */
package com.pelvitec.sy.plugin.mine.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.Welfare;
import com.pelvitec.sy.utils.AppUtils;

public class WelfareAdapter extends BaseRecyclerAdapter<Welfare> {

    @Override
    public BaseRecyclerViewHolder<Welfare> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WelfareItemHolder(inflateView(parent, R.layout.mine_pay_recharge_item));
    }

    /**
     * Holds the row's text views, found once by id when the row is created. The ids carry recharge
     * names because the layout is shared with the recharge list.
     */
    static class WelfareItemHolder extends BaseRecyclerViewHolder<Welfare>{
        private TextView item_mine_recharge_title, item_mine_recharge_time,
                item_mine_recharge_money, item_mine_recharge_order, item_mine_recharge_copy;
        public WelfareItemHolder(View itemView) {
            super(itemView);
            item_mine_recharge_title = itemView.findViewById(R.id.item_mine_recharge_title);
            item_mine_recharge_time = itemView.findViewById(R.id.item_mine_recharge_time);
            item_mine_recharge_money = itemView.findViewById(R.id.item_mine_recharge_money);
            item_mine_recharge_order = itemView.findViewById(R.id.item_mine_recharge_order);
            item_mine_recharge_copy = itemView.findViewById(R.id.item_mine_recharge_copy);
        }
        @Override
        public void onBindView(final Welfare data, int position) {
            item_mine_recharge_title.setText(data.getContent());
            item_mine_recharge_time.setText(data.getPay_time());
            // For type 1 the amount reads as "+" followed by the pay amount, for example "+12".
            // Any other type, including 0, gives "-12".
            if (data.getType() == 1) {
                item_mine_recharge_money.setText("+" + data.getPay_amount());
            } else {
                item_mine_recharge_money.setText("-" + data.getPay_amount());
            }
            item_mine_recharge_order.setText(data.getOrder_sn());
            // The listener is replaced on each bind, so the copy action follows the record now
            // bound to this recycled row. The order number is read from that record when the user
            // clicks.
            item_mine_recharge_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.copy2ClickBoard(v.getContext(), data.getOrder_sn(), "复制成功");
                }
            });
        }

    }
}
