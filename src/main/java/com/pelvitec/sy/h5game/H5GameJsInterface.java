/*
 * Acts as a bridge object exposed to the game page's JavaScript under the name androidUtils. The
 * page calls jsCallAndroid with a JSON string: its integer "type" picks an action and its "msg"
 * carries that action's argument. setWebView must run before any call, because it supplies the
 * Context that every action uses. The handled types open QQ, dial a number, copy text to the
 * clipboard, or pass a payment link to WeChat or the Alipay SDK. Types 1 to 4 and 6 are matched
 * but do nothing, and any other type falls through unhandled.
 */
package com.pelvitec.sy.h5game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.pelvitec.sy.utils.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//h5游戏js接口
public class H5GameJsInterface {
    /**
     * Taken from the web view in setWebView; it stays null until then.
     */
    protected Context context;
    public static final String INTERFACE_NAME = "androidUtils";
    protected H5GameWebView mWebView;


    public void setWebView(H5GameWebView view) {
        this.mWebView = view;
        context = view.getContext();
    }

    // 处理js发给安卓的调用
    @JavascriptInterface
    public void jsCallAndroid(String msg) {
        // A missing or non-numeric "type" makes optInt return 0, which matches no branch, so the
        // message is ignored. Malformed JSON is caught below and only logged.
        try {
            JSONObject resultObj = new JSONObject(msg);
            if (resultObj.optInt("type", 0) == 1 || resultObj.optInt("type", 0) == 2 || resultObj.optInt("type", 0) == 3 || resultObj.optInt("type", 0) == 4) {
                //1-4: 不处理
            } else if (resultObj.optInt("type", 0) == 5) {
                //5 :拉起qq
                {
                    // A missing "msg" becomes an empty string and is passed to AppUtils unchanged.
                    String qq = resultObj.optString("msg", "");
                    AppUtils.openQQ2(context, qq);
                }
            } else if (resultObj.optInt("type", 0) == 6) {
                // 6: 不处理
            } else if (resultObj.optInt("type", 0) == 7) {
                //7:打电话
                final String phone = resultObj.optString("msg", "");
                AppUtils.toCallPhone(context, phone);
            } else if (resultObj.optInt("type", 0) == 8) {
                //8:复制文本到剪贴板
                final String text = resultObj.optString("msg", "");
                AppUtils.copy2ClickBoard(context, text, "已复制到剪贴版");
            } else if (resultObj.optInt("type", 0) == 9) {
                //9:复制微信公众号到剪贴板
                final String text = resultObj.optString("msg", "");
                AppUtils.copy2ClickBoard(context, text, "已复制微信公众号到剪贴版");
            } else if (resultObj.optInt("type", 0) == 13) {
                //13:处理支付链接
                final String payUrl = resultObj.optString("msg", "");
                // An empty link and the literal text "null" both get the same invalid-link toast.
                if (!TextUtils.isEmpty(payUrl) && !"null".equals(payUrl)) {
                    if (payUrl.startsWith("weixin://wap/pay")) {
                        // Opens the link only when the package com.tencent.mm is installed. If no
                        // activity can handle the intent, a toast is shown and no exception is
                        // thrown.
                        if (AppUtils.isInstallApp(context, "com.tencent.mm")) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(payUrl));
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                AppUtils.makeText(context, "微信拉起失败");
                            }
                        } else {
                            AppUtils.makeText(context, "未安装微信");
                        }
                    } else if (payUrl.startsWith("alipay_sdk=alipay")) {
                        // PayTask.payV2 blocks until payment ends, so it runs on a new thread. The
                        // cast requires the web view's context to be an Activity.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask((Activity) context);
                                Map<String, String> result = alipay.payV2(payUrl, true);
                                Message msg = new Message();
                                // The SDK's result map is handed to mHandler under the message
                                // code 10001.
                                msg.what = 10001;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        AppUtils.makeText(context, "支付链接有误");
                    }
                } else {
                    AppUtils.makeText(context, "支付链接有误");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
