/*
 * Holds the read-only texts for the recharge page: payment-method title, tip text, badge image,
 * discount note and welfare note. PayMoneyTipsDialog and PayWelfareTipsDialog render discount_tip
 * and welfare_tip as HTML.
 */
package com.pelvitec.sy.plugin.game.pay.bean;

/**
 * 充值页面 展示的一些数据
 */
public class RechargeInfoBean {
    //当前渠道和游戏绑定的充值方式
    String recharge_title;
    //配置中心 tips说明
    String recharge_tip;
    //角标img
    String tip_img;
    //折扣说明
    String discount_tip;
    //福利说明
    String welfare_tip;

    public String getTip_img() {
        return tip_img;
    }

    public String getDiscount_tip() {
        return discount_tip;
    }

    public String getWelfare_tip() {
        return welfare_tip;
    }

    public String getRecharge_title() {
        return recharge_title;
    }

    public String getRecharge_tip() {
        return recharge_tip;
    }
}
