package com.pelvitec.sy.plugin.pay;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信支付的webview,支付成功后自动关闭
 */
public class PayWechatWebViewDialog extends HostBaseDialog {
    private WebView mWebView;
    private ImageView loading;
    private ObjectAnimator mRotateAnim;
    /**
     * Read only when the dialog appears; if it is null or empty at that point nothing is loaded
     * and only the loader spins.
     */
    private String payUrl;
    /**
     * Order queried by checkPayStatus, so it must be set before the dialog can receive a resumed
     * event.
     */
    private String orderID;
    private WxPayResultListener listener;

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setListener(WxPayResultListener listener) {
        this.listener = listener;
    }

    /**
     * Results of checkPayStatus: onSuccess after the order query answers, onFailure with result -1
     * and a fixed message when the query errors.
     */
    public interface WxPayResultListener {
        void onSuccess();

        void onFailure(int result, String msg);
    }

    public PayWechatWebViewDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        loading = view.findViewById(R.id.jy_loading_anim);
        Drawable loadDraw = view.getResources().getDrawable(R.drawable.jy_anim_loading_white);
        loading.setImageDrawable(loadDraw);
        // One full turn every 750 ms, restarted forever with a linear interpolator so the loader
        // spins at a constant speed until stopRotateAnim cancels it.
        mRotateAnim = ObjectAnimator.ofFloat(loading, "rotation", 0, 360.F);
        mRotateAnim.setDuration(750);
        mRotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mRotateAnim.setRepeatMode(ObjectAnimator.RESTART);
        mRotateAnim.setInterpolator(new LinearInterpolator());

        mWebView = view.findViewById(R.id.jy_pay_wv);
        mWebView.setKeepScreenOn(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes a JsInterface instance to scripts in the page under the name payUtils.
        mWebView.addJavascriptInterface(new JsInterface(), "payUtils");
        mWebView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient() {
            // weixin://wap/pay 链接交给微信客户端打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from trying to load the weixin scheme itself;
                // any other URL goes to the default handling and loads in place.
                if (url.startsWith("weixin://wap/pay")) {
                    // The package check runs first, and the catch covers an intent that still
                    // finds no activity; both paths show the same toast.
                    if (AppUtils.isInstallApp(mContext, "com.tencent.mm")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.makeText(mContext, "未安装微信");
                        }
                    } else {
                        ToastUtil.makeText(mContext, "未安装微信");
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        };
        mWebView.setWebViewClient(webViewClient);
        // The payment page is requested in the show listener, so setPayUrl has to be called before
        // show() for anything to load.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                startRotateAnim();
                if (!TextUtils.isEmpty(payUrl)) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", Constants007.Referer);
                    mWebView.loadUrl(payUrl, extraHeaders);
                }
            }
        });
    }


    void closeDialog(String message) {
        this.dismiss();
    }

    void checkPayStatus() {
        // Any answer delivered to onResponse is treated as paid: the dialog closes and onSuccess
        // runs without the response being inspected. onError shows a toast, closes the dialog and
        // reports onFailure(-1).
        PluginNetApi.queryOrder(orderID, new JsonCallback007<String>() {
            @Override
            public void onResponse(String s) {
                dismiss();
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, "支付失败");
                closeDialog("支付失败");
                if (listener != null)
                    listener.onFailure(-1, "支付失败");
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // The isRegistered guard keeps a second show() from registering twice, which EventBus
        // rejects with an exception; dismiss() undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void startRotateAnim() {
        mRotateAnim.start();
    }

    private void stopRotateAnim() {
        // Only a running animation is cancelled, and the rotation goes back to 0 so the next show
        // starts from upright.
        if (mRotateAnim.isRunning()) {
            mRotateAnim.cancel();
            loading.setRotation(0);
        }
    }

    @Override
    public void dismiss() {
        // Unregistering before closing means no further resumed event can start another order
        // query once the dialog is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.dismiss();
        stopRotateAnim();
    }

    /**
     * Sets order id, URL and listener before show(), which is the order the show listener and
     * checkPayStatus depend on.
     */
    public static void showDialog(Activity activity, String orderId, String payUrl, WxPayResultListener listener) {
        PayWechatWebViewDialog payDialog = new PayWechatWebViewDialog(activity);
        payDialog.setOrderID(orderId);
        payDialog.setPayUrl(payUrl);
        payDialog.setListener(listener);
        payDialog.show();
    }

    /**
     * Delivered on the main thread. Each resumed event while the dialog is registered starts a
     * fresh order query, for example on returning from the WeChat app after the intent above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLife event) {
        if (event.type == ActivityLife.onActivityResumed) {
            checkPayStatus();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pay_wechat_webview_007;
    }

    class JsInterface {
        @JavascriptInterface
        public void getPayResult(String result) {
        }
    }
}
