package com.pelvitec.sy.plugin.mine.coupon;

import com.pelvitec.sy.plugin.gift.task.DayCouponBean;

import java.util.List;

/**
 * One page of coupons and the total count.
 */
public class MyCoupon {
    int total;
    List<DayCouponBean> list;

    public List<DayCouponBean> getList() {
        return list;
    }
}
