/*
 * Carries one coupon from the recharge coupon list: its id, name, coupon type, gift kind and
 * value, expiry, minimum spend, face value, message and whether it can be used. Money values stay
 * strings exactly as received.
 */
package com.pelvitec.sy.plugin.game.pay.bean;

/**
 * 优惠券 列表内容
 */
public class PayCouponBean {

    //优惠券id
    int id;
    //优惠券名称
    String name;
    /**
     * 优惠券类型：
     * 0：通用
     * 1：首充
     * 2：续充
     */
    int type;
    /**
     * 赠送类型：
     * 1：赠送金额
     * 2：赠送平台币
     */
    int sent_type;
    //赠送值
    String sent_value;
    //到期时间
    String end_time;
    //满额可用
    String limit;
    //面值值
    String par_value;
    //文案说明
    String message;
    //使用：0可用，1不可用
    int available_type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSent_type() {
        return sent_type;
    }

    public String getSent_value() {
        return sent_value;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLimit() {
        return limit;
    }

    public String getPar_value() {
        return par_value;
    }

    public String getMessage() {
        return message;
    }

    public int getAvailable_type() {
        return available_type;
    }

    /**
     * available_type is the only field with a setter, so usability can change after loading while
     * every other value stays as received.
     */
    public void setAvailable_type(int available_type) {
        this.available_type = available_type;
    }
}
