/*
 * A polling result holding coupon and message counts plus an optional NotifyBean. MessageManager
 * posts that bean on EventBus when it is non-null.
 */
package com.pelvitec.sy.plugin.mine.message;

public class NotifyMessage {
    int coupon_num;

    int message_num;

    /**
     * This field has a getter but no setter, unlike the two counts.
     */
    NotifyBean message;

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getMessage_num() {
        return message_num;
    }

    public void setMessage_num(int message_num) {
        this.message_num = message_num;
    }

    public NotifyBean getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NotifyMessage{" +
                "coupon_num=" + coupon_num +
                ", message_num=" + message_num +
                ", message=" + message +
                '}';
    }
}
