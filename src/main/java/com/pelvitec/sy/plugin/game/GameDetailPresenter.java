/*
 * Static request helpers for the game detail screens. Each one builds a parameter map with
 * game_id, adds the stored login token for user-specific calls, and passes the map to PluginNetApi
 * with an ApiConstants endpoint. The class holds no state, and results come back only through the
 * callback the caller supplies. Only getGameDetail wraps its callback, turning JsonCallback007
 * into the HttpCallBack interface that the dialog implements.
 */
package com.pelvitec.sy.plugin.game;

import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.game.bean.ChannelBean;
import com.pelvitec.sy.plugin.game.bean.GameDetail;
import com.pelvitec.sy.plugin.game.bean.HuoDongBean;
import com.pelvitec.sy.plugin.game.bean.ServiceBean;
import com.pelvitec.sy.plugin.game.bean.VipBean;
import com.pelvitec.sy.plugin.mine.coupon.MyCoupon;
import com.pelvitec.sy.plugin.mine.gift.GiftList;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailPresenter {

    /**
     * Forwards onError and onResponse unchanged to onError and onSuccess, so a null body reaches
     * onSuccess as null.
     */
    public static void getGameDetail(String gameId, HttpCallBack<GameDetail> httpCallBack) {
        PluginNetApi.getGameDetail(gameId, new JsonCallback007<GameDetail>() {
            @Override
            public void onError(Exception e) {
                httpCallBack.onError(e);
            }

            @Override
            public void onResponse(GameDetail gameDetail) {
                httpCallBack.onSuccess(gameDetail);
            }
        });
    }

    /**
     * The activity, service and VIP lists are fetched with GET; the other requests in this class
     * use POST.
     */
    public static void getGameHuoDong(String gameId, JsonCallback<List<HuoDongBean>> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        PluginNetApi.get(params, ApiConstants.APP_gameDetailActivity, jsonCallback);
    }

    public static void gameDetailService(String gameId, JsonCallback<List<ServiceBean>> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        PluginNetApi.get(params, ApiConstants.APP_gameDetailService, jsonCallback);
    }

    public static void gameDetailVip(String gameId, JsonCallback<List<VipBean>> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        PluginNetApi.get(params, ApiConstants.APP_gameDetailVip, jsonCallback);
    }

    /**
     * With no stored token it returns before any request, and the callback is never called, so the
     * caller receives neither success nor error.
     */
    public static void collectionGame(String gameId, JsonCallback<String> jsonCallback) {
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(ClientApp.application))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The token is read a second time here instead of reusing the value checked above.
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        params.put("game_id", gameId);
        PluginNetApi.post(params, ApiConstants.APP_USER_collectionGame, jsonCallback);
    }

    /**
     * Unlike collectionGame, there is no token check; whatever getToken returns is sent.
     */
    public static void cancelCollectionGame(String gameId, JsonCallback<String> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        params.put("game_id", gameId);
        PluginNetApi.post(params, ApiConstants.APP_USER_cancelCollectionGame, jsonCallback);
    }

    /**
     * A token-carrying POST for the game's platform list.
     */
    public static void getChannelGame(String gameId, JsonCallback<List<ChannelBean>> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        params.put("game_id", gameId);
        PluginNetApi.post(params, ApiConstants.APP_USER_getGamePlatform, jsonCallback);
    }

    /**
     * 游戏优惠券
     */
    public static void gameCouponList(String gameId, JsonCallback<MyCoupon> jsonCallback) {
        // Sends only game_id, with no token.
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        PluginNetApi.post(params, ApiConstants.APP_gameCouponList, jsonCallback);
    }

    /**
     * 游戏礼包
     */
    public static void gameGiftList(String gameId, JsonCallback<GiftList> jsonCallback) {
        // Sends only game_id, with no token.
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        PluginNetApi.post(params, ApiConstants.APP_gameGiftList, jsonCallback);
    }
}
