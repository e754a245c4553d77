/*
 * Holds a VIP level label and a charge amount label as strings. They can be filled through the
 * two-argument constructor or the setters, and the no-argument constructor leaves both null.
 */
package com.pelvitec.sy.plugin.game.bean;

/**
 * VIP相关
 */
public class VipBean {

    public VipBean() {

    }

    public VipBean(String vip_level, String charge_amount) {
        this.vip_level = vip_level;
        this.charge_amount = charge_amount;
    }

    //"vip_level":"V1","charge_amount":"充值2元"
    String vip_level;
    String charge_amount;

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(String charge_amount) {
        this.charge_amount = charge_amount;
    }
}
