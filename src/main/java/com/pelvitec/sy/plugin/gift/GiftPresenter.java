/*
 * Connects the gift screens to PluginNetApi without holding any state. Each public static method
 * starts one request and adapts its JsonCallback007 to the caller's HttpCallBack, forwarding
 * onError to onError and onResponse to onSuccess with the data unchanged. The two order methods
 * work differently: they create an order, open a Pay007Dialog with it, and report success only
 * when the dialog does. A caller therefore sees onSuccess after payment, not after order creation.
 * Every path calls the supplied callBack directly, so callers must pass a non-null one.
 */
package com.pelvitec.sy.plugin.gift;

import android.content.Context;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.gift.bean.CardInfo;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.gift.bean.Invitation;
import com.pelvitec.sy.plugin.gift.bean.ProfitOrderList;
import com.pelvitec.sy.plugin.gift.bean.ShareDetailList;
import com.pelvitec.sy.plugin.gift.bean.UserTask;
import com.pelvitec.sy.plugin.gift.bean.VipCardInfo;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.pay.Pay007Dialog;

import java.util.List;

/**
 * Has only static methods and no fields, so one call never affects another.
 */
public class GiftPresenter {


    /**
     * Fetches the user's task log; the UserTask object reaches the caller untouched.
     */
    public static void getUserTaskLog(final HttpCallBack<UserTask> callBack){
        PluginNetApi.getUserTaskLog(new JsonCallback007<UserTask>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UserTask response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * categoryId is forwarded as is. The month, quarter and year views share this method, passing 1,
     * 2 and 3; the new-user dialog passes 4.
     */
    public static void getCardInfo(int categoryId, final HttpCallBack<CardInfo> callBack){
        PluginNetApi.getCardInfo(categoryId,new JsonCallback007<CardInfo>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CardInfo response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * The list is handed over as received; an empty or null list is not filtered here.
     */
    public static void getVipCardInfo(final HttpCallBack<List<VipCardInfo>> callBack){
        PluginNetApi.getVipCardInfo(new JsonCallback007<List<VipCardInfo>>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<VipCardInfo> response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Works in two stages: first the card order request, then, only if it succeeds, a payment
     * dialog bound to context.
     */
    public static void toPay(final Context context, String cardId, final String title, final HttpCallBack<CardOrderBean> callBack){
        PluginNetApi.cardOrder(cardId,new JsonCallback007<CardOrderBean>() {
            @Override
            public void onError(Exception e) {
                // Fires only when creating the order fails; the dialog's own outcome is reported
                // through its callback below.
                callBack.onError(e);
            }

            @Override
            public void onResponse(final CardOrderBean response) {
                // A new dialog is built for each successful order response, so two successful taps
                // open two dialogs.
                Pay007Dialog pay007Dialog = new Pay007Dialog(context);
                // The title argument replaces the order's title before the dialog receives the
                // order. The card views pass the card title here.
                response.setTitle(title);
                pay007Dialog.setCardOrderBean(response);
                pay007Dialog.setDialogCallBack(new BaseDialog.DialogCallBack() {
                    @Override
                    public void onSuccess() {
                        // Once the dialog reports success, the caller receives the same order
                        // object, carrying the replaced title.
                        callBack.onSuccess(response);
                    }
                });
                pay007Dialog.show();
            }
        });
    }

    /**
     * Uses the same two-stage flow as toPay, but the order comes from the vip card order endpoint.
     */
    public static void toVipPay(final Context context, String cardId, final String title, final HttpCallBack<CardOrderBean> callBack){
        PluginNetApi.vipCardOrder(cardId,new JsonCallback007<CardOrderBean>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(final CardOrderBean response) {
                Pay007Dialog pay007Dialog = new Pay007Dialog(context);
                // As in toPay, the caller's title replaces the order's title before the dialog
                // sees it.
                response.setTitle(title);
                // Sets order type 3 on the dialog before the order is attached; toPay never calls
                // this setter.
                pay007Dialog.setORDER_TYPE(3);
                pay007Dialog.setCardOrderBean(response);
                pay007Dialog.setDialogCallBack(new BaseDialog.DialogCallBack() {
                    @Override
                    public void onSuccess() {
                        callBack.onSuccess(response);
                    }
                });
                pay007Dialog.show();
            }
        });
    }

    /**
     * Passes the tips through as the raw string response.
     */
    public static void getVipCardTips(final HttpCallBack<String> callBack){
        PluginNetApi.getVipCardTips(new JsonCallback007<String>() {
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
     * categoryId and keyword are forwarded unchanged; nothing is checked here.
     */
    public static void getVipCardGame(int categoryId,String keyword, final HttpCallBack<List<FindGameBean>> callBack){
        PluginNetApi.getVipCardGame(categoryId,keyword,new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(List<FindGameBean> response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Produces a UserTask like getUserTaskLog, but from a separate endpoint, and forwards it
     * unchanged.
     */
    public static void getWelfareTop(final HttpCallBack<UserTask> callBack){
        PluginNetApi.getWelfareTop(new JsonCallback007<UserTask>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(UserTask response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Loads the invitation page data in a single request that takes no parameters.
     */
    public static void getInvitationPageInfo(final HttpCallBack<Invitation> callBack){
        PluginNetApi.invitationPageInfo(new JsonCallback007<Invitation>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Invitation response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * page is forwarded as given; the numbering base and any bounds are left to the endpoint.
     */
    public static void getInvitationLogLists(int page, final HttpCallBack<ShareDetailList> callBack){
        PluginNetApi.invitationLogLists(page,new JsonCallback007<ShareDetailList>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ShareDetailList response) {
                callBack.onSuccess(response);
            }
        });
    }


    /**
     * Paged like getInvitationLogLists, with the page number passed straight through.
     */
    public static void getProfitOrderLogLists(int page, final HttpCallBack<ProfitOrderList> callBack){
        PluginNetApi.profitOrderLogLists(page,new JsonCallback007<ProfitOrderList>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(ProfitOrderList response) {
                callBack.onSuccess(response);
            }
        });
    }

    /**
     * Takes no arguments; the server's string reply goes to onSuccess.
     */
    public static void settleOrderProfit(final HttpCallBack<String> callBack){
        PluginNetApi.settleOrderProfit(new JsonCallback007<String>() {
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
     * cardId is forwarded unchanged. The returned string goes to onSuccess as it arrives.
     */
    public static void receiveNewCard(String cardId, final HttpCallBack<String> callBack){
        PluginNetApi.receiveNewCard(cardId,new JsonCallback007<String>() {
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
}
