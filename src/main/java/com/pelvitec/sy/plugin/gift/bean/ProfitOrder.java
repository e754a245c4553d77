/*
 * Read-only record of one profit: the payer's avatar and nickname, the payment time and the share
 * earned, all as strings.
 */
package com.pelvitec.sy.plugin.gift.bean;

/**
 * A profit from an invited user's payment.
 */
public class ProfitOrder {
    String head_img;
    String nickname;
    String pay_time;
    String divide_profit;

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getDivide_profit() {
        return divide_profit;
    }
}
