/*
 * Holds one game entry as plain data: ids, display strings, counters and an introduction text.
 * Most fields are public and have no setters, so whatever fills the object writes them directly.
 * Only introduce is private, and it goes through its getter and setter. getType is the one getter
 * with logic. Banner, HomeGameList, ZheKouGame and ZhiBoGameList each hold lists of these entries.
 */
package com.pelvitec.sy.plugin.bean;

import android.text.TextUtils;

public class FindGameBean {
    /**
     * The int fields default to 0 when unset, so a 0 cannot be told apart from a missing value.
     */
    public int game_id;
    public int pgame_id;
    public String game_name;
    public String pgame_name;

    public String game_icon;
    public String adv_type;
    public String url;
    public String image_path;
    public int subscribe;
    public String icon;
    public String type;
    public int coupon_num;
    public int gift_num;
    public String discount;
    public int activities_num;
    public String label;
    public String service_time;
    /**
     * is_bt is a String, not a boolean, so callers must compare it as text.
     */
    public String is_bt;
    /**
     * introduce is the only private field here.
     */
    private String introduce;


    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_bt() {
        return is_bt;
    }

    /**
     * TextUtils.isEmpty is true for null or length 0, so both give the fixed label 安卓 and this
     * never returns null or "". Any other value comes back unchanged; for example, " " has length
     * 1 and is returned as is.
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "安卓" : type;
    }

    public int getActivities_num() {
        return activities_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public String getDiscount() {
        return discount;
    }

    public String getService_time() {
        return service_time;
    }

    public String getUrl() {
        return url;
    }

    public String getAdv_type() {
        return adv_type;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getLabel() {
        return label;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getPgame_id() {
        return pgame_id;
    }

    public String getPgame_name() {
        return pgame_name;
    }

    /**
     * Prints only game_id and game_name, so two entries that match on those two log the same even
     * if other fields differ.
     */
    @Override
    public String toString() {
        return "FindGameBean{" +
                "game_id=" + game_id +
                ", game_name='" + game_name + '\'' +
                '}';
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
