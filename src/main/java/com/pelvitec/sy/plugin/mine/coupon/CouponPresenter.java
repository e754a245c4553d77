/*
 * Wraps four PluginNetApi requests as static calls. Each one adapts the JsonCallback007 result to
 * the caller's HttpCallBack: onResponse becomes onSuccess, and onError passes the exception on
 * unchanged. Nothing is cached, checked or transformed, so the caller receives exactly the type
 * and value the network layer parsed, on whatever thread JsonCallback007 calls back.
 */
package com.pelvitec.sy.plugin.mine.coupon;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.game.pay.bean.PayCouponList;
import com.pelvitec.sy.plugin.game.pay.bean.TipsBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

public class CouponPresenter {
    /**
     * type is the coupon status filter that MineCouponPagerItem passes as 1, 2 or 3, and
     * currentPage counts from 1 there.
     */
    public static void myCoupon(int type, int currentPage, int pageSize, HttpCallBack<MyCoupon> callBack) {
        PluginNetApi.myCoupon(type, currentPage, pageSize, new JsonCallback007<MyCoupon>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);

            }

            @Override
            public void onResponse(MyCoupon response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Called by CouponCodeDialog with the already trimmed code, and the String response is
     * forwarded untouched.
     */
    public static void codeExchange2(String text, HttpCallBack<String> callBack) {
        PluginNetApi.exchangeCode(text, new JsonCallback007<String>() {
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

    /**
     * Amount, game ID and account are passed through as strings exactly as the caller gives them.
     */
    public static void getCoupon(String total_amount, String platform_game_id, String game_account,HttpCallBack<PayCouponList> callBack) {
        PluginNetApi.getCoupon(total_amount,platform_game_id,game_account,new JsonCallback007<PayCouponList>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);

            }

            @Override
            public void onResponse(PayCouponList response) {
                callBack.onSuccess(response);
            }
        });
    }

    public static void getTips( HttpCallBack<TipsBean> callBack) {
        PluginNetApi.getTips(new JsonCallback007<TipsBean>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);

            }

            @Override
            public void onResponse(TipsBean response) {
                callBack.onSuccess(response);
            }
        });
    }
}
