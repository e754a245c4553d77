/*
 * Shows a full-screen splash, decides which package to launch, and hands control to APPStart.
 * onCreate loads the game config and sets the splash image only while privacy consent is missing.
 * It then initializes downloads and reads the launching intent's token, so package_name is set
 * before toLoadingGame passes it on. setPrivacyText and processInit are public entry points for
 * other code. The first reveals the consent panel, whose agree button starts the app and records
 * consent. The second starts device-ID, ad, activation and customer-service setup, plus a
 * recurring order report whose paid amounts feed the ad helper.
 */
package com.pelvitec.sy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.qiyukf.unicorn.api.Unicorn;
import com.pelvitec.sy.plugin.APPStart;
import com.pelvitec.sy.plugin.ExitDialog;
import com.pelvitec.sy.plugin.SevenSYConfig;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.game.down.manager.DownloadManager;
import com.pelvitec.sy.plugin.login.PrivacyDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.service.GlideImageLoader;
import com.pelvitec.sy.plugin.service.QiYuServer;
import com.pelvitec.sy.utils.LogUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SY007HeziActivity extends Activity {

    private static final int DURATION = 1000;
    /**
     * Stays null unless the intent's hezi_token matches the stored token; both app-start calls
     * read it.
     */
    private String package_name;
    /**
     * Same object as this; it lets the anonymous span and click handlers pass the activity without
     * qualifying this.
     */
    private SY007HeziActivity activity;
    private ImageView          iv_splash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jywan_hezi_act_splash);
        activity = this;
        iv_splash = findViewById(R.id.iv_splash);
        SevenSYConfig.initGameInfo(this);
        boolean isAgreePrivacy = SharedPreferencesUtils.getInstance().isAgreePrivacy(this);
        // Once consent is stored, the layout's own image is left as it is.
        if (!isAgreePrivacy) {
            initSplashImageView();
        }
        DownloadManager.init(ClientApp.application);
        // Order matters: checkSDKJump may fill package_name, and toLoadingGame passes whatever it
        // holds, null included.
        checkSDKJump();
        toLoadingGame();
    }


    /**
     * Returns early when an OAID is already cached. Otherwise it starts MdidSdkHelper, whose
     * callback stores the OAID only when the supplier is non-null. The result code is only logged
     * and never changes the flow.
     */
    private void initOaId(Context context) {
        String oaId = SharedPreferencesUtils.getInstance().getOaId(context);
        if (!TextUtils.isEmpty(oaId)) {
            LogUtils.d("OaId  ===> " + SharedPreferencesUtils.getInstance().getOaId(context));
            return;
        }
        int code = MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> {
            if (supplier != null) {
                SharedPreferencesUtils.getInstance().setOaId(context,supplier.getOAID());
            }
        });

        // Each listed return code maps to one error log; any other code logs nothing.
        if (code == 1008612) {
            LogUtils.e("不支持的设备");
        } else if (code == 1008613) {
            LogUtils.e("加配置文件出错");
        } else if (code == 1008611) {
            LogUtils.e("不支持的设备厂商");
        } else if (code == 1008614) {
            LogUtils.e("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (code == 1008615) {
            LogUtils.e("反射调用出错");
        }
    }

    private void initSplashImageView() {
        iv_splash.setImageDrawable(getResources().getDrawable(R.drawable.splash_img_0));
    }

    /**
     * Example: a stored token "abc" with extra "abc" keeps the session and takes package_name.
     * Extra "xyz", or no stored token at all, clears both tokens, logs out of the support service
     * and shows a toast. A missing or empty extra changes nothing.
     */
    private void checkSDKJump() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String heziToken = intent.getStringExtra("hezi_token");
        if (!TextUtils.isEmpty(heziToken)) {
            String token = SharedPreferencesUtils.getInstance().getToken(this);
            if (!TextUtils.equals(token, heziToken)) {
                Constants007.isLogin = false;
                SharedPreferencesUtils.getInstance().setToken(this, "");
                SharedPreferencesUtils.getInstance().setSDKToken(this, "");
                QiYuServer.logout();
                ToastUtil.makeText(this, "请使用游戏登录的账号登录");
            } else {
                package_name = intent.getStringExtra("package_name");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the ad helper sees each return to this
        // screen.
        MediaAdHelper.getInstance().activateApp(this);
    }

    private void toLoadingGame() {
        APPStart.appStart(this, package_name);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left empty, and onKeyDown consumes KEYCODE_BACK, so the back key cannot close the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Requires the text view's text to contain both bracketed titles; indexOf finds each one, and
     * its span ends at its start plus the title's length.
     */
    public void setPrivacyText() {

        findViewById(R.id.jywan_privacy_rl).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.jywan_privacy_content_deep_colour_tv);
        String text = textView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);

        // 协议部分文字颜色
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyDialog dialog = new PrivacyDialog(activity);
                dialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F44236"));
                ds.setUnderlineText(false); //去除超链接的下划线
            }

        };
        // Example: an 8-character title found at index 6 gives a span from 6 to 14, with the end
        // exclusive.
        int astart = text.indexOf("《用户服务协议》");
        int aend = astart + "《用户服务协议》".length();
        ssb.setSpan(agreementSpan, astart, aend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Opens the same PrivacyDialog as the agreement span.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyDialog dialog = new PrivacyDialog(activity);
                dialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F44236"));
                ds.setUnderlineText(false); //去除超链接的下划线
            }

        };
        astart = text.indexOf("《用户隐私保护协议》");
        aend = astart + "《用户隐私保护协议》".length();
        ssb.setSpan(privacySpan, astart, aend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        // Without LinkMovementMethod the ClickableSpans still draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Consent is saved after processAppStart runs, so onCreate's check sees it on the next
        // launch.
        findViewById(R.id.jywan_privacy_agree_tv).setOnClickListener(view -> {
            APPStart.processAppStart(activity, package_name);
            SharedPreferencesUtils.getInstance().agreePrivacy(activity);
        });
        // 不同意的操作
        findViewById(R.id.jywan_privacy_dis_agree_tv).setOnClickListener(view -> {
            ExitDialog dialog = new ExitDialog(SY007HeziActivity.this);
            // The exit callback finishes this activity and then ends the whole process.
            dialog.setCallback(() -> {
                finish();
                System.exit(0);
            });
            dialog.show();
        });
    }

    /**
     * Each call re-initializes the ad and support SDKs and restarts the shared order timer.
     */
    public void processInit() {
        initOaId(this);
        MediaAdHelper.getInstance().init(this);
        // Both activation callbacks are empty, so the outcome neither retries nor blocks the later
        // steps.
        PluginNetApi.activation(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(String data) {
            }
        });
        // The first report runs after 30000 ms, then every 60000 ms, on the Timer's own background
        // daemon thread. One timer for the app: a later call replaces the earlier one.
        if (orderTimer != null) orderTimer.cancel();
        orderTimer = new Timer(true);
        orderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                reportOrderInfo();
            }
        }, 30 * 1000, 60 * 1000);
        Unicorn.init(ClientApp.application, "YOUR_QIYU_APP_KEY", QiYuServer.options(), new GlideImageLoader(this));
    }

    /**
     * Static, so a new activity instance can still cancel a timer started by an earlier one.
     */
    private static Timer orderTimer;

    /**
     * Called from the timer's thread. It reports only when the response holds an order_sns object
     * with a non-empty total_amount. Example: {"order_sns":{"order_sn":"A1","total_amount":"6"}}
     * leads to payEvent("6") and userOrderReport("A1","1"), while {"order_sns":{}} just logs and
     * returns. Network errors are ignored and JSON errors are only logged.
     */
    private void reportOrderInfo() {
        PluginNetApi.getUserOrder(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject order_sns = object.optJSONObject("order_sns");
                    if (order_sns == null) {
                        logD("order_sns is null");
                        return;
                    }
                    String total_amount = order_sns.optString("total_amount");
                    if (TextUtils.isEmpty(total_amount)) {
                        logD("没有可上报的");
                        return;
                    }
                    MediaAdHelper.getInstance().payEvent(total_amount);
                    PluginNetApi.userOrderReport(order_sns.optString("order_sn"), "1");
                } catch (JSONException e) {
                    logD("error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Uses the fixed tag "order report " for every message from the order flow.
     */
    private void logD(String s) {
        Log.d("order report ", s);
    }
}
