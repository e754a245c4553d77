/*
 * Holds the result of a quick recharge order: order number, pay amount, welfare amount, discount
 * label and a first-recharge flag. Amounts are kept as strings such as "100.00", so callers must
 * parse them before doing any arithmetic.
 */
package com.pelvitec.sy.plugin.game.pay;

public class QuickRecharge {
    //"order_sn": "订单号",
    String order_sn;
    //"pay_amount": "100.00",
    String pay_amount;
    //"max_welfare_amount": "首充的情况下，存在可领的福利更新该字段",
    String max_welfare_amount;
    //"discount": "0.1折",
    String discount;
    //0否，1是（当前仅当0.1折的充值有效）
    int is_first;


    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getMax_welfare_amount() {
        return max_welfare_amount;
    }

    public void setMax_welfare_amount(String max_welfare_amount) {
        this.max_welfare_amount = max_welfare_amount;
    }

    /**
     * discount and is_first have no setters, and this class only reads them.
     */
    public String getDiscount() {
        return discount;
    }

    public int getIs_first() {
        return is_first;
    }
}
