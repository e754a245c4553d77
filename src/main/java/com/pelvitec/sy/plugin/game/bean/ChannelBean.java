/*
 * Holds one channel entry as plain fields: strings for icons, texts, a download link and platform
 * names, and ints for ids, os, recharge method and a first flag. Each field has a matching getter
 * and setter that store and return the value unchanged, with no checks.
 */
package com.pelvitec.sy.plugin.game.bean;

public class ChannelBean {

    /**
     * The string fields are package-private, so code in the same package can also write them
     * directly, and each starts as null until it is set.
     */
    String icon, first, next, apk_download, platform_name, platform_game_name;
    /**
     * An int that is never set reads as 0 through its getter, so 0 cannot be told apart from a
     * missing value.
     */
    int platform_game_id, os, recharge_method, is_first;
    String game_icon;

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public int getIs_first() {
        return is_first;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPlatform_game_id() {
        return platform_game_id;
    }

    public void setPlatform_game_id(int platform_game_id) {
        this.platform_game_id = platform_game_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getPlatform_game_name() {
        return platform_game_name;
    }

    public void setPlatform_game_name(String platform_game_name) {
        this.platform_game_name = platform_game_name;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getApk_download() {
        return apk_download;
    }

    public void setApk_download(String apk_download) {
        this.apk_download = apk_download;
    }

    public int getRecharge_method() {
        return recharge_method;
    }

    public void setRecharge_method(int recharge_method) {
        this.recharge_method = recharge_method;
    }

}
