/*
 * Builds the form parameters for the order endpoints and posts them through PluginNetApi. Each
 * request carries the stored login token, and results reach the caller through the given
 * JsonCallback.
 */
package com.pelvitec.sy.plugin.mine.order;

import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.search.SearchContent;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPresenter {
    /**
     * page, limit and date_type are always sent as strings, with limit fixed at 10. start_time and
     * end_time are left out when null or empty. game_id is always sent, so callers pass 0 when no
     * game is chosen.
     */
    public static void getUserOrder(int page, int date_type,String start_time,String end_time,int game_id, JsonCallback<OrderListBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "10");
        map.put("date_type", "" + date_type);
        if (!TextUtils.isEmpty(start_time)) {
            map.put("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            map.put("end_time", end_time);
        }
        map.put("game_id", ""+game_id);
        PluginNetApi.post(map, ApiConstants.APP_USER_order, callback);
    }

    /**
     * This request carries only the token and expects a list of SearchContent entries.
     */
    public static void orderGameSelect(JsonCallback<List<SearchContent>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        PluginNetApi.post(map, ApiConstants.APP_USER_order_game, callback);
    }
}
