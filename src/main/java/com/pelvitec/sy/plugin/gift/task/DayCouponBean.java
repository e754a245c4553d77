/*
 * Holds one coupon row as getCoupon delivers it and as the coupon adapter shows it. The fields are
 * package-private with getters, and only left_num, exchange_status and game_type have setters.
 */
package com.pelvitec.sy.plugin.gift.task;

public class DayCouponBean {
    int id;
    String name;
    String limit;
    String par_value;
    String sent_value;
    String start_time;
    String end_time;
    int left_num;
    int exchange_status;
    /**
     * The coupon adapter maps 1, 2 and 3 to distinct badges. Any other value leaves the badge as
     * the reused row last set it.
     */
    int type;
    String game_type;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLimit() {
        return limit;
    }

    public String getPar_value() {
        return par_value;
    }

    public String getSent_value() {
        return sent_value;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getLeft_num() {
        return left_num;
    }

    public int getExchange_status() {
        return exchange_status;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public void setExchange_status(int exchange_status) {
        this.exchange_status = exchange_status;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }
}
