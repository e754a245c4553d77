/*
 * Builds the wallet payment order request and posts it; the result comes back through the caller's
 * callback.
 */
package com.pelvitec.sy.plugin.pay;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 下订单
 */
public class PayPresenter {
    /**
     * type is "f2f" when payWay is 1 or 2 but the matching app is missing, otherwise "app". For
     * example, payWay 2 without the app gives f2f, and any other payWay gives app. The token and
     * channel are read from shared preferences.
     */
    public static void placeOrder(int payWay, String payAmount, JsonCallback<Pay007Bean> callBack){
        Map<String,String> params=new HashMap<>();
        if (payWay == 1 && !AppUtils.isAliPayInstalled(ClientApp.application)) {
            params.put("type", "f2f");
        } else if(payWay == 2 && !AppUtils.isWxInstalled(ClientApp.application)) {
            params.put("type", "f2f");
        }else{
            params.put("type", "app");
        }
        params.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        params.put("pay_way", payWay+"");
        params.put("pay_amount", payAmount);
        params.put("isMobile", "true");
        params.put("channel_id", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        PluginNetApi.post(params, ApiConstants.APP_USER_walletPayment, callBack);
    }
}
