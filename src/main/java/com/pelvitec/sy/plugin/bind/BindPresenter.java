/*
 * Sends WeChat-binding requests to the server as static calls, with no instance state. Each method
 * builds a fresh parameter map that carries the token from SharedPreferencesUtils, posts it to one
 * ApiConstants endpoint, and hands the result to the caller's callback. The two static fields are
 * shared state: BindWechatFragment writes them when the login-url response arrives, and they stay
 * null until then.
 */
package com.pelvitec.sy.plugin.bind;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPresenter {
    /**
     * Set from WxBindBean in BindWechatFragment.getBindWx and then used as the app id for the
     * WeChat API; null before that response.
     */
    public static String syAppId;
    public static String gzhInitId;

    public static void checkBindStatus(JsonCallback007<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        PluginNetApi.post(params, ApiConstants.APP_checkStatus, callBack);
    }

    public static void getLoginUrl(JsonCallback007<WxBindBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        PluginNetApi.post(params, ApiConstants.APP_getLoginUrl, callBack);
    }

    /**
     * 获取code
     */
    public static void getCode(String code, JsonCallback007<String> callBack) {
        // The code from a BindEvent is sent along with the token so that the server can link the
        // account.
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        params.put("code", code);
        PluginNetApi.post(params, ApiConstants.APP_getWXCode, callBack);
    }

}
