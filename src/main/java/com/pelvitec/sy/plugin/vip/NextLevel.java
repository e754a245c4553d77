/*
 * Holds one reply from the level lookup that UserVipDialog.getUserLevel posts. UserVipDialog reads
 * next_level, need_experience, vip_privilege_intro and vip_privilege_content straight from the
 * fields, since it shares this package. The experience values are kept as strings and are joined
 * into text without any arithmetic.
 */
package com.pelvitec.sy.plugin.vip;

public class NextLevel {
    int now_level;	//当前等级
    int next_level; //下一级
    String now_experience;	//当前成长值
    String next_experience; //下一级所需成长值
    /**
     * Put into the card tip exactly as received, between "还需" and "成长值".
     */
    String need_experience; //所需成长值
    /**
     * UserVipDialog copies this into its static vipTips. VipLevelDialog later passes that value to
     * GlideUtil.roundCenterCropNormal together with an ImageView.
     */
    String vip_privilege_intro; //vip特权介绍
    /**
     * When this is non-empty, it is parsed with Html.fromHtml into the dialog's privileges
     * TextView.
     */
    String vip_privilege_content; //vip特权内容
    String vip_discount_intro; //vip折扣介绍
    String vip_coupon_intro;	//vip代金券介绍

    public int getNow_level() {
        return now_level;
    }

    public void setNow_level(int now_level) {
        this.now_level = now_level;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public String getNow_experience() {
        return now_experience;
    }

    public void setNow_experience(String now_experience) {
        this.now_experience = now_experience;
    }

    public String getNext_experience() {
        return next_experience;
    }

    public void setNext_experience(String next_experience) {
        this.next_experience = next_experience;
    }

    public String getNeed_experience() {
        return need_experience;
    }

    public void setNeed_experience(String need_experience) {
        this.need_experience = need_experience;
    }

    public String getVip_privilege_intro() {
        return vip_privilege_intro;
    }

    public void setVip_privilege_intro(String vip_privilege_intro) {
        this.vip_privilege_intro = vip_privilege_intro;
    }

    public String getVip_privilege_content() {
        return vip_privilege_content;
    }

    public void setVip_privilege_content(String vip_privilege_content) {
        this.vip_privilege_content = vip_privilege_content;
    }

    public String getVip_discount_intro() {
        return vip_discount_intro;
    }

    public void setVip_discount_intro(String vip_discount_intro) {
        this.vip_discount_intro = vip_discount_intro;
    }

    public String getVip_coupon_intro() {
        return vip_coupon_intro;
    }

    public void setVip_coupon_intro(String vip_coupon_intro) {
        this.vip_coupon_intro = vip_coupon_intro;
    }
}
