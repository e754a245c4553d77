/*
 * Holds one game's details as plain fields: ints for ids, counts and flags, strings for names,
 * text, URLs and discounts, and two lists of strings. Most fields have a getter and a setter.
 * video, service_name, gift_num, subscribe, subscribe_time, h5_url and an_download have only a
 * getter, so inside this class nothing assigns them, and only code in the same package can.
 * discount_same has no getter of its own and is read only through isDiscount_same.
 */
package com.pelvitec.sy.plugin.game.bean;

import java.util.List;

public class GameDetail {

    /**
     * An int that is never set reads as 0, so a count of 0 and a missing value look the same.
     */
    int game_id, activities_num, coupon_num, five_type, is_collection, coupon_status, gift_num, subscribe;

    /**
     * Stored as a string and turned into a boolean only by isDiscount_same.
     */
    String discount_same;
    String subscribe_time;
    String game_name, icon, is_bt, discount, introduction, type, service_time, video, service_name, h5_url;
    String an_download, first_discount, next_discount;

    /**
     * Both lists start as null. The getters return the same list object the setter received, so a
     * change made through the returned list also changes this bean's list.
     */
    List<String> same_name;
    List<String> five_figure;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_bt() {
        return is_bt;
    }

    public void setIs_bt(String is_bt) {
        this.is_bt = is_bt;
    }


    public int getActivities_num() {
        return activities_num;
    }

    public void setActivities_num(int activities_num) {
        this.activities_num = activities_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getFive_type() {
        return five_type;
    }

    public void setFive_type(int five_type) {
        this.five_type = five_type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public List<String> getSame_name() {
        return same_name;
    }

    public void setSame_name(List<String> same_name) {
        this.same_name = same_name;
    }

    public List<String> getFive_figure() {
        return five_figure;
    }

    public void setFive_figure(List<String> five_figure) {
        this.five_figure = five_figure;
    }

    public String getVideo() {
        return video;
    }

    public int getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(int coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getService_name() {
        return service_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getAn_download() {
        return an_download;
    }

    public String getFirst_discount() {
        return first_discount;
    }

    public void setFirst_discount(String first_discount) {
        this.first_discount = first_discount;
    }

    public String getNext_discount() {
        return next_discount;
    }

    public void setNext_discount(String next_discount) {
        this.next_discount = next_discount;
    }

    /**
     * Returns true only for exactly the string "1". null, "0", "true" and " 1" all give false.
     * Calling equals on the literal avoids a NullPointerException when the field was never set.
     */
    public boolean isDiscount_same() {
        return "1".equals(discount_same);
    }
}
