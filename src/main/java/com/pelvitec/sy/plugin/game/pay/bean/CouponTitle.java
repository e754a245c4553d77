/*
 * Pairs a coupon count with an availability code (0 usable, 1 not usable) for a title row.
 */
package com.pelvitec.sy.plugin.game.pay.bean;

public class CouponTitle {
    //0可用，1不可用
    int available_type;
    //可用数量
    int available_count;

    /**
     * Takes the count first, then the type: new CouponTitle(3, 0) means three usable coupons.
     */
    public CouponTitle(int available_count, int available_type) {
        this.available_count = available_count;
        this.available_type = available_type;
    }

    public int getAvailable_type() {
        return available_type;
    }

    public int getAvailable_count() {
        return available_count;
    }

    public void setAvailable_count(int available_count) {
        this.available_count = available_count;
    }
}
