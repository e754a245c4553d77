package com.pelvitec.sy.plugin.gift.bean;

/**
 * A VIP card offer. index is set by the welfare page and names the views of its slot.
 */
public class VipCardInfo {
    String id;
    String name;
    String desc;
    String price;
    String first_price;
    String value;
    boolean is_first;
    String index;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getFirst_price() {
        return first_price;
    }

    public String getValue() {
        return value;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean is_first() {
        return is_first;
    }
}
