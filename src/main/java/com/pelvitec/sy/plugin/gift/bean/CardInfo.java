/*
 * Data holder for card info. Its fields have no setters here and are filled from outside the
 * class, and GiftYearView reads them through the getters to draw the card screen and its coupon
 * grid.
 */
package com.pelvitec.sy.plugin.gift.bean;

import java.util.List;

public class CardInfo {
    String id;
    String title;
    String price;
    String intro;
    String content;
    List<Coupon> coupon_data;
    /**
     * GiftYearView shows the opened badge for 1 and the buy buttons for 0.
     */
    int opened;
    int remain_time;
    String description;
    List<ExtraCoupon> extra_coupon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public List<Coupon> getCoupon_data() {
        return coupon_data;
    }

    public int getOpened() {
        return opened;
    }

    /**
     * Returns the same remain_time field as getRemain_time, so both getters always agree.
     */
    public int getExpire_days() {
        return remain_time;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public String getDescription() {
        return description;
    }

    public List<ExtraCoupon> getExtra_coupon() {
        return extra_coupon;
    }

    /**
     * The lists print through their elements' own toString. Coupon and ExtraCoupon do not override
     * it here.
     */
    @Override
    public String toString() {
        return "CardInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", intro='" + intro + '\'' +
                ", content='" + content + '\'' +
                ", coupon_data=" + coupon_data +
                ", opened=" + opened +
                ", remain_time=" + remain_time +
                ", description='" + description + '\'' +
                ", extra_coupon=" + extra_coupon +
                '}';
    }
}
