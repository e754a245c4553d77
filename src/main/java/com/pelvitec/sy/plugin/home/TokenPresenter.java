/*
 * Static pass-throughs to PluginNetApi with no state of their own; each one forwards its arguments
 * unchanged, and results arrive through the given callback.
 */
package com.pelvitec.sy.plugin.home;

import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

public class TokenPresenter {

    //---首页---

    /**
     * 检测登陆状态
     */
    public static void checkFresh(String owner, JsonCallback007<String> callback) {
        PluginNetApi.checkFresh(owner, callback);
    }

    /**
     * 获取SDKToken
     */
    public static void getSdkToken(JsonCallback007<String> callback) {
        PluginNetApi.getSdkToken(callback);
    }
}
