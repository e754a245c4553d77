package com.pelvitec.sy.plugin.bean;

/**
 * The newest app version from init: its version code, the APK url and the update tips.
 */
public class AppInfo {
    int sdk_version;
    String url;
    String tips;

    public int getSdk_version() {
        return sdk_version;
    }

    public String getUrl() {
        return url;
    }

    public String getTips() {
        return tips;
    }
}
