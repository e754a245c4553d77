/*
 * Groups coupons into a usable list and an unusable list, each with its own count.
 */
package com.pelvitec.sy.plugin.game.pay.bean;

import java.util.List;

/**
 * 优惠券 总的列表内容
 */
public class PayCouponList {

    /**
     * The counts are separate fields and are not derived from the list sizes, so they match the
     * lists only if whoever fills both keeps them in step.
     */
    int available_count;
    int not_available_count;

    List<PayCouponBean> available;
    List<PayCouponBean> not_available;

    public int getAvailable_count() {
        return available_count;
    }

    public void setAvailable_count(int available_count) {
        this.available_count = available_count;
    }

    /**
     * Returns the stored list directly; it is null until something sets it.
     */
    public List<PayCouponBean> getAvailable() {
        return available;
    }

    public void setAvailable(List<PayCouponBean> available) {
        this.available = available;
    }

    public int getNot_available_count() {
        return not_available_count;
    }

    public void setNot_available_count(int not_available_count) {
        this.not_available_count = not_available_count;
    }

    public List<PayCouponBean> getNot_available() {
        return not_available;
    }

    public void setNot_available(List<PayCouponBean> not_available) {
        this.not_available = not_available;
    }
}
