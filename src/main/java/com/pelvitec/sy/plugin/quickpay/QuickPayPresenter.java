/*
 * Requests one page of games matching a keyword from the selectGame endpoint. It also adapts the
 * network library's callback to the plugin's HttpCallBack. The public overload turns a null result
 * into an error, so callers receive either an exception or a non-null list.
 */
package com.pelvitec.sy.plugin.quickpay;

import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPayPresenter {

    /**
     * The token is sent only when a non-empty one is stored; otherwise the request goes without
     * it. type is fixed to "1" and limit to "10", so each page asks for ten games. The page number
     * is sent as a decimal string.
     */
    private static void getSelectGame(int page, String keywords, JsonCallback<List<FindGameBean>> responseCallback) {

        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }

        map.put("keywords", keywords);
        map.put("page", page + "");
        map.put("type", "1");
        map.put("limit", "10");

        PluginNetApi.post(map, ApiConstants.APP_selectGame, responseCallback);

    }

    public static void getSelectGame(int page, String keywords, HttpCallBack<List<FindGameBean>> callBack) {
        getSelectGame(page, keywords, new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<FindGameBean> data) {
                // A null list is reported through onError, never passed to onSuccess.
                if (data == null) {
                    callBack.onError(new Exception("获取失败"));
                } else
                    callBack.onSuccess(data);
            }
        });
    }


}
