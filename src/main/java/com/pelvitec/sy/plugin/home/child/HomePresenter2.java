/*
 * Fetches the raw JSON server list for one day and adapts the network layer's JsonCallback007 to
 * HttpCallBack, so errors reach onError and the response string reaches onSuccess unparsed.
 */
package com.pelvitec.sy.plugin.home.child;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

public class HomePresenter2 {
    public static void getDayServerGames(int day, final HttpCallBack<String> callBack) {
        PluginNetApi.getServerListGames(day, new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String json) {
                callBack.onSuccess(json);
            }
        });
    }
}
