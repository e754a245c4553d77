/*
 * Holds three server text fields. PayCouponTipsDialog shows coupon as its rules text, while wxgzh
 * and wxflb are plain values with getters and setters.
 */
package com.pelvitec.sy.plugin.game.pay.bean;

public class TipsBean {


    private String coupon;

    private String wxgzh;

    private String wxflb;

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getWxgzh() {
        return wxgzh;
    }

    public void setWxgzh(String wxgzh) {
        this.wxgzh = wxgzh;
    }

    public String getWxflb() {
        return wxflb;
    }

    public void setWxflb(String wxflb) {
        this.wxflb = wxflb;
    }
}
