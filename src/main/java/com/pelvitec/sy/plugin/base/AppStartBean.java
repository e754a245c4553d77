/*
 * Plain data holder for start-up settings: several URLs, a GZH value, QQ and PHONE lists, an
 * AppInfo and a list of SplashBean items. The fields are package-private and the getters return
 * the stored references directly.
 */
package com.pelvitec.sy.plugin.base;

import com.pelvitec.sy.plugin.bean.AppInfo;

import java.util.List;

public class AppStartBean {
    /**
     * refer_url, privacy_url and screen_picture have getters but no setters, so they can only be
     * filled by direct field access or reflection.
     */
    String api_url;
    String refer_url;
    String privacy_url;
    String GZH;
    List<String> QQ;
    List<String> PHONE;
    AppInfo app_info;
    List<SplashBean> screen_picture;


    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getGZH() {
        return GZH;
    }

    public void setGZH(String GZH) {
        this.GZH = GZH;
    }

    public List<String> getQQ() {
        return QQ;
    }

    public void setQQ(List<String> QQ) {
        this.QQ = QQ;
    }

    public List<String> getPHONE() {
        return PHONE;
    }

    public void setPHONE(List<String> PHONE) {
        this.PHONE = PHONE;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public List<SplashBean> getScreen_picture() {
        return screen_picture;
    }

    public AppInfo getApp_info() {
        return app_info;
    }

    public void setApp_info(AppInfo app_info) {
        this.app_info = app_info;
    }
}
