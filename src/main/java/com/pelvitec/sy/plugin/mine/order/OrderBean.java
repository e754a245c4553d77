/*
 * Holds one order's fields, all as strings, including the paid amount and the pay time, so any sum
 * or date handling must parse them first.
 */
package com.pelvitec.sy.plugin.mine.order;

/**
 * A game order.
 */
public class OrderBean {
    String order_sn;
    String game_icon;
    String game_name;
    String pay_amount;
    String pay_time;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_time() {
        return pay_time;
    }
}
