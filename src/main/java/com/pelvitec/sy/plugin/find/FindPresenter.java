/*
 * Adapts PluginNetApi's JsonCallback007 results to HttpCallBack for the find screens, forwarding
 * errors unchanged.
 */
package com.pelvitec.sy.plugin.find;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

import java.util.List;

public class FindPresenter {


    /**
     * Passes the category list through as received, with no null replacement.
     */
    public static void getGameCategory(final HttpCallBack<List<GameType>> callBack) {
        PluginNetApi.getGameCategory(new JsonCallback007<List<GameType>>() {
            @Override
            public void onResponse(List<GameType> types) {
                callBack.onSuccess(types);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    public static void getGameListByTypes(int page, int type, final HttpCallBack<FindGamesList> callBack) {
        PluginNetApi.getGameListsByTypes(page, type, new JsonCallback007<FindGamesList>() {
            @Override
            public void onResponse(FindGamesList gamesList) {
                // A null response becomes a new empty FindGamesList, so onSuccess never receives
                // null here; callers still check the list it holds.
                if (gamesList == null) {
                    callBack.onSuccess(new FindGamesList());
                } else {
                    callBack.onSuccess(gamesList);
                }
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

}
