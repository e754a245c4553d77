/*
 * Static helpers that turn PluginNetApi's JsonCallback007 requests into HttpCallBack results for
 * the search screens. Each method starts one request and passes transport errors to onError
 * unchanged. getHotSearch, getSelectHistory, searchGameNames and searchGames also turn a null
 * response into onError with a fixed message, so their onSuccess never receives null. Nothing is
 * stored between calls.
 */
package com.pelvitec.sy.plugin.search;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.gift.bean.UserTaskContent;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

import java.util.List;

public class SearchPresenter {


    public static void getHotSearch(HttpCallBack<List<FindGameBean>> callBack) {
        PluginNetApi.getHotSearchGame(new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<FindGameBean> response) {
                // A null parsed body is reported as a failure, so callers can handle a missing
                // list and a network error on the same path.
                if (response == null) {
                    callBack.onError(new Exception("获取失败"));
                } else {
                    callBack.onSuccess(response);
                }
            }
        });
    }

    /**
     * Unlike the other methods, this passes the response string to onSuccess with no null check.
     */
    public static void deleteGameSelectHistory(HttpCallBack<String> callBack) {
        PluginNetApi.deleteGameSelectHistory(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        });
    }

    public static void getSelectHistory(HttpCallBack<List<UserTaskContent>> callBack) {
        PluginNetApi.getSelectHistory(new JsonCallback007<List<UserTaskContent>>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<UserTaskContent> response) {
                if (response == null) {
                    callBack.onError(new Exception("获取失败"));
                } else {
                    callBack.onSuccess(response);
                }
            }
        });
    }

    /**
     * Only the SearchingBean itself is checked for null; its game_list and same_name_list reach
     * the caller unchecked.
     */
    public static void searchGameNames(String searchStr, HttpCallBack<SearchingBean> callBack) {
        PluginNetApi.getSelectGameName(searchStr, new JsonCallback007<SearchingBean>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(SearchingBean response) {
                if (response == null) {
                    callBack.onError(new Exception("获取失败"));
                } else {
                    callBack.onSuccess(response);
                }
            }
        });
    }

    /**
     * page is forwarded as given. SearchListFragment2 sends 1-based numbers and decides whether to
     * fetch further pages by comparing its item count with page×PluginNetApi.limit.
     */
    public static void searchGames(int page, String searchStr, HttpCallBack<List<FindGameBean>> callBack) {
        PluginNetApi.getSelectGame(page, searchStr, new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<FindGameBean> response) {
                if (response == null) {
                    callBack.onError(new Exception("获取失败"));
                } else {
                    callBack.onSuccess(response);
                }
            }
        });
    }
}
