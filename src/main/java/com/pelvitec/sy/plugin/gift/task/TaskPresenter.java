/*
 * Adapts each PluginNetApi request to the screen's HttpCallBack. Every method passes a
 * JsonCallback007 that forwards onError unchanged and hands the onResponse value to onSuccess. The
 * methods are static and keep no state. None of them checks or transforms the result, so a null
 * response reaches onSuccess as null, which is why the fragment checks its lists before building
 * adapters.
 */
package com.pelvitec.sy.plugin.gift.task;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

import java.util.List;

public class TaskPresenter {

    /**
     * The response bundles the task rows with the balance, so one request refreshes both.
     */
    public static void getDayTask(HttpCallBack<TaskListBean> callBack) {
        PluginNetApi.getDayTask(new JsonCallback007<TaskListBean>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(TaskListBean bean) {
                callBack.onSuccess(bean);
            }
        });
    }

    /**
     * Delivers the coupon list exactly as received, and DayTaskFragment skips it when null.
     */
    public static void getCoupon(HttpCallBack<List<DayCouponBean>> callBack) {
        PluginNetApi.getCouponList(new JsonCallback007<List<DayCouponBean>>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<DayCouponBean> bean) {
                callBack.onSuccess(bean);
            }
        });
    }

    /**
     * Takes no task id; the sign-in row's listener calls it directly rather than through
     * receiveReward.
     */
    public static void signIn(HttpCallBack<String> callBack) {
        PluginNetApi.signIn(new JsonCallback007<String>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String data) {
                callBack.onSuccess(data);
            }
        });
    }


    /**
     * Takes the task id already turned into a string by the caller.
     */
    public static void receiveReward(String id, HttpCallBack<String> callBack) {
        PluginNetApi.receiveReward(id, new JsonCallback007<String>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Calls exchangeCoupon with type passed through unchanged. The coupon list passes 2.
     */
    public static void codeExchange(String id,int type, HttpCallBack<String> callBack) {
        PluginNetApi.exchangeCoupon(id,type, new JsonCallback007<String>() {

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String data) {
                callBack.onSuccess(data);
            }
        });
    }

}
