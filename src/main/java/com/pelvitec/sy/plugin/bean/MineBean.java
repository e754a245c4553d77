/*
 * Holds a user's profile and account figures: identity fields, level and membership data, several
 * balances kept as strings, and a few flags and counts. Fields are package-private, and most have
 * a getter and setter pair. experience, show_first_welfare, allow_withdrawal and message_num have
 * getters only, so code outside this package can read them but has no setter for them.
 */
package com.pelvitec.sy.plugin.bean;

public class MineBean {
    /**
     * id, message_num, age_status, level and allow_withdrawal are ints that start at 0 if never
     * assigned, so a 0 may mean unset.
     */
    int id;
    int message_num;
    String nickname;
    String account;
    int age_status;
    /**
     * It is kept as a String, so a day count has to be parsed before any comparison or arithmetic.
     */
    String vip_card_day;//未过期的会员天数
    int level;
    String vip;
    String idcard;
    String real_name;
    String phone;
    /**
     * The fields from cumulative through recharge_balance are strings, not numbers, including
     * coupon_num. Any sum or comparison needs parsing first, and a null or non-numeric value fails
     * where it is parsed, not in this class.
     */
    String cumulative;
    String wallet_balance;
    String welfare_balance;
    String coupon_num;
    String seven_balance;
    String recharge_balance;
    String head_img;
    String experience;
    /**
     * A boolean field starts false, and there is no setter, so this reads false unless the object
     * was filled some other way.
     */
    boolean show_first_welfare;
    /**
     * It is stored as an int, not a boolean, and nothing here limits it to particular values.
     */
    int allow_withdrawal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAge_status() {
        return age_status;
    }

    public void setAge_status(int age_status) {
        this.age_status = age_status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCumulative() {
        return cumulative;
    }

    public void setCumulative(String cumulative) {
        this.cumulative = cumulative;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getWelfare_balance() {
        return welfare_balance;
    }

    public void setWelfare_balance(String welfare_balance) {
        this.welfare_balance = welfare_balance;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public String getSeven_balance() {
        return seven_balance;
    }

    public void setSeven_balance(String seven_balance) {
        this.seven_balance = seven_balance;
    }

    public String getRecharge_balance() {
        return recharge_balance;
    }

    public void setRecharge_balance(String recharge_balance) {
        this.recharge_balance = recharge_balance;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getExperience() {
        return experience;
    }

    public boolean isShow_first_welfare() {
        return show_first_welfare;
    }

    public int getAllow_withdrawal() {
        return allow_withdrawal;
    }

    public int getMessage_num() {
        return message_num;
    }

    public String getVip_card_day() {
        return vip_card_day;
    }

    public void setVip_card_day(String vip_card_day) {
        this.vip_card_day = vip_card_day;
    }

    /**
     * Prints the identity, profile and balance fields up to head_img. It leaves out message_num,
     * vip_card_day, experience, show_first_welfare and allow_withdrawal, so changes to those do
     * not show in this output. level is quoted here like the strings, although it is an int.
     */
    @Override
    public String toString() {
        return "MineBean{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", account='" + account + '\'' +
                ", age_status=" + age_status +
                ", level='" + level + '\'' +
                ", vip='" + vip + '\'' +
                ", idcard='" + idcard + '\'' +
                ", real_name='" + real_name + '\'' +
                ", phone='" + phone + '\'' +
                ", cumulative='" + cumulative + '\'' +
                ", wallet_balance='" + wallet_balance + '\'' +
                ", welfare_balance='" + welfare_balance + '\'' +
                ", coupon_num='" + coupon_num + '\'' +
                ", seven_balance='" + seven_balance + '\'' +
                ", recharge_balance='" + recharge_balance + '\'' +
                ", head_img='" + head_img + '\'' +
                '}';
    }
}
