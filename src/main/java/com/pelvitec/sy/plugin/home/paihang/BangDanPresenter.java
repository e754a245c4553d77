/*
 * Wraps the three ranking requests used by BangDanGameView: hot, download and new games. Each
 * private builder reads the stored token on every call, adds it only when it is neither null nor
 * empty, and posts the map to its ApiConstants endpoint. The public methods adapt the caller's
 * HttpCallBack to a JsonCallback007, forwarding onResponse to onSuccess and passing onError
 * through unchanged.
 */
package com.pelvitec.sy.plugin.home.paihang;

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

public class BangDanPresenter {
    private static void getHotGameLists(JsonCallback<List<FindGameBean>> callback){
        Map<String, String> params = new HashMap<>();
        // The token is read per request, so a changed stored token takes effect on the next call;
        // with no token, the request goes out with an empty parameter map.
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)){
            params.put("token",token);
        }
        PluginNetApi.post(params, ApiConstants.APP_topHotGameLists, callback);
    }

    /**
     * Identical to the hot builder apart from the endpoint constant.
     */
    private static void getDownloadGameLists(JsonCallback<List<FindGameBean>> callback){
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)){
            params.put("token",token);
        }
        PluginNetApi.post(params, ApiConstants.APP_downloadGameLists, callback);
    }
    private static void getNewGameLists(JsonCallback<List<FindGameBean>> callback){
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)){
            params.put("token",token);
        }
        PluginNetApi.post(params, ApiConstants.APP_topNewGameLists, callback);
    }

    /**
     * Forwards the hot board's response or error to callBack, which must not be null because both
     * paths call a method on it.
     */
    public static void getHot(final HttpCallBack<List<FindGameBean>> callBack) {
        getHotGameLists(new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onResponse(List<FindGameBean> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }
    /**
     * Same forwarding as getHot, for the download board.
     */
    public static void getDownload(final HttpCallBack<List<FindGameBean>> callBack) {
        getDownloadGameLists(new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onResponse(List<FindGameBean> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }
    /**
     * Same forwarding as getHot, for the new-games board.
     */
    public static void getNews(final HttpCallBack<List<FindGameBean>> callBack) {
        getNewGameLists(new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onResponse(List<FindGameBean> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }
}
