/*
 * Builds form requests for game recharge and posts them through PluginNetApi, each carrying the
 * login token read from SharedPreferencesUtils. The payment methods post to the payment endpoint
 * and checkAccount posts to the account check. The three quick-recharge methods share one
 * endpoint, where type "1" asks for a quote and type "2" places an order, and rechargeInfo fetches
 * per-game recharge tips. The methods are static and keep no state, so results come back only
 * through the given callbacks.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.game.pay.bean.PayCouponBean;
import com.pelvitec.sy.plugin.game.pay.bean.RechargeInfoBean;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.pay.Pay007Bean;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

public class GamePayPresenter {

    /**
     * Sends a payment request for an existing order. Type is "f2f" when payWay 1 lacks Alipay or
     * payWay 2 lacks WeChat on the device, and "app" otherwise; for example, payWay 2 without
     * WeChat gives f2f, and payWay 3 always gives app.
     */
    public static void gamePayment(int payWay, String orderSn, String pay_amount, JsonCallback<Pay007Bean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("isMobile", "true");
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("order_sn", orderSn);
        if (payWay == 1 && !AppUtils.isAliPayInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else if (payWay == 2 && !AppUtils.isWxInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else {
            map.put("type", "app");
        }

        map.put("pay_amount", pay_amount);
        map.put("pay_way", payWay + "");
        PluginNetApi.post(map, ApiConstants.APP_USER_payment, callback);
    }


    /**
     * Builds the same request as gamePayment and posts it to the same endpoint; only the callback
     * type differs, and it takes the body as a String.
     */
    public static void game7BPayment(int payWay, String orderSn, String pay_amount, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("isMobile", "true");
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("order_sn", orderSn);
        if (payWay == 1 && !AppUtils.isAliPayInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else if (payWay == 2 && !AppUtils.isWxInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else {
            map.put("type", "app");
        }

        map.put("pay_amount", pay_amount);
        map.put("pay_way", payWay + "");
        PluginNetApi.post(map, ApiConstants.APP_USER_payment, callback);
    }

    /**
     * Asks the server whether the account is valid for the platform id; the dialog treats any
     * onResponse as acceptance and onError as rejection.
     */
    public static void checkAccount(String platform_id, String account, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("platform_id", platform_id);
        map.put("account", account);
        PluginNetApi.post(map, ApiConstants.APP_checkAccount, callback);
    }


    /**
     * Quote request of type "1". coupon_id is added only for a non-null coupon and welfare_amount
     * only when it is non-empty, so a missing key, not an empty value, means none.
     */
    public static void getOrderMoney(String gameAccount, int platformGameId, String totalAmount, PayCouponBean couponBean
            , String welfare_amount, JsonCallback<QuickRecharge> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("platform_game_id", platformGameId + "");
        map.put("total_amount", totalAmount);
        if (couponBean != null) {
            map.put("coupon_id", couponBean.getId() + "");
        }
        if (!TextUtils.isEmpty(welfare_amount)) {
            map.put("welfare_amount", welfare_amount);
        }
        map.put("game_account", gameAccount);
        map.put("type", "1");

        PluginNetApi.post(map, ApiConstants.APP_quickRecharge, callback);
    }

    /**
     * Sends the same fields as getOrderMoney but with type "2", which the dialog uses to create
     * the order it then pays.
     */
    public static void toGamePay(String gameAccount, int platformGameId, String totalAmount, PayCouponBean couponBean
            , String welfare_amount, JsonCallback<QuickRecharge> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("platform_game_id", platformGameId + "");
        map.put("total_amount", totalAmount);
        if (couponBean != null) {
            map.put("coupon_id", couponBean.getId() + "");
        }
        if (!TextUtils.isEmpty(welfare_amount)) {
            map.put("welfare_amount", welfare_amount);
        }
        map.put("game_account", gameAccount);
        map.put("type", "2");
        PluginNetApi.post(map, ApiConstants.APP_quickRecharge, callback);
    }

    /**
     * Places a type "2" order like toGamePay, and also sends the game password, server name, role
     * name and remark.
     */
    public static void shangHaoPay(String gameAccount, int platformGameId, String totalAmount, PayCouponBean couponBean
            , String welfare_amount, String game_password, String server_name, String role_name, String remark
            , JsonCallback<QuickRecharge> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("platform_game_id", platformGameId + "");
        map.put("total_amount", totalAmount);
        if (couponBean != null) {
            map.put("coupon_id", couponBean.getId() + "");
        }
        if (!TextUtils.isEmpty(welfare_amount)) {
            map.put("welfare_amount", welfare_amount);
        }
        map.put("game_account", gameAccount);
        map.put("type", "2");
        map.put("game_password", game_password);
        map.put("server_name", server_name);
        map.put("role_name", role_name);
        map.put("remark", remark);
        PluginNetApi.post(map, ApiConstants.APP_quickRecharge, callback);
    }


    public static void rechargeInfo(String platformGameId, JsonCallback<RechargeInfoBean> callback) {
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (TextUtils.isEmpty(token)) {//没有token时不请求
            // Returning here calls neither callback method, so the caller gets no response and no
            // error.
            return;
        }
        map.put("token", token);
        map.put("platform_game_id", platformGameId + "");
        PluginNetApi.post(map, ApiConstants.APP_rechargeInfo, callback);
    }
}
