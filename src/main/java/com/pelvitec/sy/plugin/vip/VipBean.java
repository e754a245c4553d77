/*
 * Describes one VIP card for UserVipDialog's pager: its level, image resource and text colour. It
 * also carries the nextTips text that onBindNext fills in for the card's second line.
 */
package com.pelvitec.sy.plugin.vip;

public class VipBean {
    public int vipMipmap;
    public int level;
    public String nextTips, nowTips;
    public int vipTextColor;

    /**
     * The argument order is level, image, colour, as used by UserVipDialog.initVipData. nextTips
     * stays null until onBindNext sets it.
     */
    public VipBean(int level, int vipMipmap, int vipTextColor) {
        super();
        this.vipMipmap = vipMipmap;
        this.vipTextColor = vipTextColor;
        this.level = level;
    }

    public int getVipMipmap() {
        return vipMipmap;
    }

    public void setVipMipmap(int vipMipmap) {
        this.vipMipmap = vipMipmap;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNowTips() {
        return nowTips;
    }

    public void setNowTips(String nowTips) {
        this.nowTips = nowTips;
    }

    public String getNextTips() {
        return nextTips;
    }

    public void setNextTips(String nextTips) {
        this.nextTips = nextTips;
    }

    public int getVipTextColor() {
        return vipTextColor;
    }

    public void setVipTextColor(int vipTextColor) {
        this.vipTextColor = vipTextColor;
    }
}
