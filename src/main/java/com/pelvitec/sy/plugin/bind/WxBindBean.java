/*
 * Holds the server's reply to the login-url request. BindWechatFragment reads sy_app_id and
 * gzh_init_id and copies them into BindPresenter's static fields before it starts the WeChat auth
 * request.
 */
package com.pelvitec.sy.plugin.bind;

public class WxBindBean {
    private String sy_app_id;
    private String gzh_app_id;
    private String url;
    private String gzh_init_id;

    public String getSy_app_id() {
        return sy_app_id;
    }

    public void setSy_app_id(String sy_app_id) {
        this.sy_app_id = sy_app_id;
    }

    public String getGzh_app_id() {
        return gzh_app_id;
    }

    public void setGzh_app_id(String gzh_app_id) {
        this.gzh_app_id = gzh_app_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGzh_init_id() {
        return gzh_init_id;
    }

    public void setGzh_init_id(String gzh_init_id) {
        this.gzh_init_id = gzh_init_id;
    }
}
