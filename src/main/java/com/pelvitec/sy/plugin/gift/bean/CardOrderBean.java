/*
 * Mutable order holder with getters and setters for the order number, amount and title. All three
 * are strings, so the amount is not parsed or checked here.
 */
package com.pelvitec.sy.plugin.gift.bean;

/**
 * An order to pay: its number, amount and title.
 */
public class CardOrderBean {
    String order_sn;
    String pay_amount;
    String title;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getTitle() {
        return title;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
