/*
 * Static wrappers that run a paged list request or a withdrawal request through PluginNetApi and
 * pass the outcome to the caller's HttpCallBack. Each method builds an anonymous JsonCallback007
 * for its response type and forwards any exception to onError unchanged. On success, the three
 * list methods unwrap the list from the wrapper object with getList(), while createWithdraw passes
 * the response string on as it is. No state is kept between calls, so each call is independent.
 */
package com.pelvitec.sy.plugin.mine.pay;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.bean.Recharge;
import com.pelvitec.sy.plugin.bean.RechargeList;
import com.pelvitec.sy.plugin.bean.Seven7BList;
import com.pelvitec.sy.plugin.bean.Seven7B;
import com.pelvitec.sy.plugin.bean.Welfare;
import com.pelvitec.sy.plugin.bean.WelfareList;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

import java.util.List;

public class PayPresenter {

    /**
     * page and type are passed through unchanged. On success, the wrapper's getList() result goes
     * to onSuccess as is, with no empty or null handling here.
     */
    public static void rechargeDetailLists(int page, int type, final HttpCallBack<List<Recharge>> callBack){
        PluginNetApi.rechargeDetailLists(page, type, new JsonCallback007<RechargeList>() {
            @Override
            public void onError(Exception exception) {
                callBack.onError(exception);
            }

            @Override
            public void onResponse(RechargeList response) {
                callBack.onSuccess(response.getList());
            }
        });
    }

    /**
     * Same flow as rechargeDetailLists, but for welfare orders: the WelfareList wrapper is
     * unwrapped with getList() and its result is delivered without empty or null checks.
     */
    public static void welfareOrderLists(int page, int type, final HttpCallBack<List<Welfare>> callBack){
        PluginNetApi.welfareOrderLists(page, type, new JsonCallback007<WelfareList>() {
            @Override
            public void onError(Exception exception) {
                callBack.onError(exception);
            }

            @Override
            public void onResponse(WelfareList response) {
                callBack.onSuccess(response.getList());
            }
        });
    }

    /**
     * Paged lookup for Seven7B entries. The Seven7BList wrapper is unwrapped the same way as in
     * the other list calls, and page and type go to the request unchanged.
     */
    public static void sevenDetailLists(int page, int type, final HttpCallBack<List<Seven7B>> callBack){
        PluginNetApi.sevenDetailLists(page,type,new JsonCallback007<Seven7BList>() {
            @Override
            public void onError(Exception exception) {
                callBack.onError(exception);
            }

            @Override
            public void onResponse(Seven7BList response) {
                callBack.onSuccess(response.getList());
            }
        });
    }

    /**
     * money, account and name go to the request untouched, with no format or empty checks here.
     * The raw response string becomes the success value.
     */
    public static void createWithdraw(String money,String account,String name,final HttpCallBack<String> callBack){
        PluginNetApi.createWithdraw(money, account, name, new JsonCallback007<String>() {
            @Override
            public void onError(Exception exception) {
                callBack.onError(exception);
            }

            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        });
    }
}
