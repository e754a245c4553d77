/*
 * Holds an extra coupon's name, type and par value, all kept as strings.
 */
package com.pelvitec.sy.plugin.gift.bean;

public class ExtraCoupon {
    String name;
    String type;
    String par_value;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPar_value() {
        return par_value;
    }
}
