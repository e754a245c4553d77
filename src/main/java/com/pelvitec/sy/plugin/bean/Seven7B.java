package com.pelvitec.sy.plugin.bean;

/**
 * A 7B record; type 1 is income, other types are spending.
 */
public class Seven7B {
    String content;
    String pay_time;
    int type;
    String pay_amount;

    public String getContent() {
        return content;
    }

    public String getPay_time() {
        return pay_time;
    }

    public int getType() {
        return type;
    }

    public String getPay_amount() {
        return pay_amount;
    }
}
