/*
 * Holds one payment record: way, content, game, type, order number, time and amount. Fields are
 * private with getters only, so no code outside the class can assign them directly.
 */
package com.pelvitec.sy.plugin.bean;

public class Recharge {
    private int pay_way;
    private String content;
    private int game_id;
    private int type;
    private String order_sn;
    private String pay_time;
    /**
     * pay_amount and pay_time are strings, so an amount must be parsed before arithmetic.
     */
    private String pay_amount;

    public int getPay_way() {
        return pay_way;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getType() {
        return type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getContent() {
        return content;
    }


}
