/*
 * Static helpers that post message requests through PluginNetApi, each adding the login token read
 * from SharedPreferencesUtils. They are used by the message dialog and by the polling in
 * MessageManager. showMessage fills the floating banner with a NotifyBean and sets its tap to
 * route by jump_type. It then shows the banner and calls hideMessage. hideMessage keeps one shared
 * static Handler, so each new banner cancels the previous banner's pending auto-close.
 */
package com.pelvitec.sy.plugin.mine.message;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.mine.coupon.MyCouponDialog;
import com.pelvitec.sy.plugin.mine.order.GameOrderListDialog;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.widget.MessageFloat;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;
import com.suny.libs.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessagePresenter {

    /**
     * Requests one page of up to ten messages. The page is sent as its decimal string, so page 3
     * is sent as "3". The dialog starts from page 1.
     */
    public static void messageList(int page, JsonCallback<MessageList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        params.put("token", token);
        params.put("page", page+"");
        params.put("limit", "10");
        PluginNetApi.post(params, ApiConstants.APP_messageList, callback);
    }

    /**
     * Marks one message as read on the server. The dialog sends the numeric id as a string, such
     * as "42".
     */
    public static void readMessage(String message_id, JsonCallback<MessageList> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        params.put("token", token);
        params.put("message_id", message_id);
        PluginNetApi.post(params, ApiConstants.APP_readMessage, callback);
    }

    /**
     * Sends only the token, so the server decides which messages are marked read.
     */
    public static void readAllMessage(JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        params.put("token", token);
        PluginNetApi.post(params, ApiConstants.APP_readAllMessage, callback);
    }

    public static void messageList(int page, HttpCallBack<String> back) {
        messageList(page, new JsonCallback007<MessageList>() {
            @Override
            public void onResponse(MessageList data) {

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }


    /**
     * The polling request. MessageManager calls this and posts the response's getMessage() on
     * EventBus whenever it is non-null.
     */
    public static void checkMessageAndCoupon(JsonCallback<NotifyMessage> callback) {
        Map<String, String> params = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        params.put("token", token);

        PluginNetApi.post(params, ApiConstants.APP_checkMessageAndCoupon, callback);
    }

    public static void showMessage(Activity activity, NotifyBean event) {
        // Nothing is shown for a null event or when the user is logged out.
        if (event == null) {
            return;
        }
        if (!Constants007.isLogin) {
            return;
        }
        MessageFloat floating = MessageFloat.getInstance(activity);
        floating.setShowMessage(event);

        // The click listener is replaced on every call, so a tap acts on the latest event shown.
        floating.getRlFloating().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jump_type 1 opens parameter as a URL, and 2 passes it to the game detail screen.
                // In both cases an empty parameter only shows a toast. 3 to 6 open coupons, orders
                // or the share screen, or post mainToFuli. 0 and unknown values only close the
                // banner. Example: jump_type 4 opens GameOrderListDialog and then closes the
                // banner.
                if (event.getJump_type() != 0) {
                    if (event.getJump_type() == 1) {
                        String parameter = event.getParameter();
                        if (!TextUtils.isEmpty(parameter)) {
                            AppUtils.openUrl(activity, parameter);
                        } else {
                            ToastUtil.makeText(activity, "跳转链接为空");
                        }
                    } else if (event.getJump_type() == 2) {
                        String parameter = event.getParameter();
                        if (!TextUtils.isEmpty(parameter)) {
                            GameDetailActivity.toGameDetailActivity(activity, parameter);
                        } else {
                            ToastUtil.makeText(activity, "游戏不存在");
                        }
                    } else if (event.getJump_type() == 3) {
                        new MyCouponDialog(activity).show();
                    } else if (event.getJump_type() == 4) {
                        new GameOrderListDialog(activity).show();
                    } else if (event.getJump_type() == 5) {
                        SYPluginActivity.toActivity(activity, FragmentType.SHARE, null);
                    } else if (event.getJump_type() == 6) {
                        EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToFuli));
                    }
                }
                MessageFloat.getInstance(activity).close();
            }
        });

        MessageFloat.getInstance(activity).show();
        // Showing the banner always schedules its auto-close, so every shown banner eventually
        // closes without a tap.
        hideMessage(activity);
    }


    /**
     * Holds the pending close of the float; a newer message drops it, so each shows its 10 s.
     */
    private static Handler hider;

    public static void hideMessage(Activity activity) {
        // Removing the old handler's callbacks cancels the pending close. Example: a banner shown
        // at 0 s and replaced at 6 s stays up until 16 s instead of closing at 10 s. Handler()
        // binds to the calling thread's Looper, so this must run on a thread that has one, such as
        // the main thread.
        if (hider != null) hider.removeCallbacksAndMessages(null);
        hider = new Handler();
        hider.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageFloat.getInstance(activity).close();
            }
        }, 10000);
    }

}
