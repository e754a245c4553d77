/*
 * Data holder for one game's server opening as parsed from JSON. Gson fills the package-private
 * fields by matching JSON keys to the field names, so renaming a field breaks that mapping.
 * OpenGameView reads the fields through the getters.
 */
package com.pelvitec.sy.plugin.home.child;

public class TodayGameBean {

    String game_id;
    String game_name;
    String server_name;
    String icon;
    String type;
    String is_bt;

    int activities_num;
    int coupon_num;
    String discount;
    String service_time;
    String month_day;
    int gift_num;
    int subscribe;

    /**
     * Builds a header-row bean. Only month_day is set; the other String fields stay null and the
     * int fields 0.
     */
    public TodayGameBean(String monthDay) {
        month_day = monthDay;
    }

    /**
     * No-argument constructor that Gson can use when it creates beans from JSON.
     */
    public TodayGameBean() {

    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_bt() {
        return is_bt;
    }

    public String getType() {
        return type;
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

    public String getMonth_day() {
        return month_day;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getSubscribe() {
        return subscribe;
    }
}
