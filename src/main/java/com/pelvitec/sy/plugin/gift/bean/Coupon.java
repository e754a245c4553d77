/*
 * One coupon cell: type picks an icon in GiftYearView, and value is its label.
 */
package com.pelvitec.sy.plugin.gift.bean;

public class Coupon {
    int type;
    String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
