package com.pelvitec.sy.plugin.mine.order;

import java.util.List;

/**
 * One page of orders with the sums of the whole selection.
 */
public class OrderListBean {
    String total_amount_sum;
    String pay_amount_sum;
    List<OrderBean> list;

    public String getTotal_amount_sum() {
        return total_amount_sum;
    }

    public String getPay_amount_sum() {
        return pay_amount_sum;
    }

    public List<OrderBean> getList() {
        return list;
    }
}
