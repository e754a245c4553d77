/*
 * Holds one welfare record: balance, content, game, type, inviter, order number, pay time and
 * amount. All fields are private and exposed only through getters.
 */
package com.pelvitec.sy.plugin.bean;

public class Welfare {
    /**
     * balance and pay_amount are strings, so any sum or comparison of them needs parsing first.
     */
    private String balance;
    private String content;
    private int game_id;
    private int type;
    private int inviter_id;//得到福利的邀请人ID
    private String order_sn;
    private String pay_time;
    private String pay_amount;


    public int getInviter_id() {
        return inviter_id;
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

    public String getBalance() {
        return balance;
    }


}
