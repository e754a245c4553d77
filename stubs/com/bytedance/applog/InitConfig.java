/*
 * Stand-in for ByteDance's ad-attribution SDK (AppLog), which no registry serves: its start
 * settings, which the stand-in does not use.
 */
package com.bytedance.applog;

public class InitConfig {

    public InitConfig(String appId, String channel) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }
}
