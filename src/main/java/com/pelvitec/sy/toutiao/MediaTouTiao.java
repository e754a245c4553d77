/*
 * Adapts the AdApi interface to the AppLog reporting SDK. init reads the install channel with
 * HumeSDK and stores it through SharedPreferencesUtils. It then configures and starts AppLog and
 * registers an observer that saves the OAID once the SDK delivers it. The remaining methods
 * forward app activation, registration, the user id and purchases to AppLog and GameReportHelper,
 * which depend on the AppLog instance that init starts.
 */
package com.pelvitec.sy.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.pelvitec.sy.api.AdApi;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;

public class MediaTouTiao implements AdApi {

    private String TAG = "Cps-tt";

    @Override
    public void init(Context context) {
        String medium = HumeSDK.getChannel(context);
        SharedPreferencesUtils.getInstance().setMediumChannel(context, medium);
        LoggerD("init tt_channle:" + medium);
        InitConfig config = new InitConfig("YOUR_APP_ID", "llqsy1110 ");
        // IMEI and MAC collection are turned off, while auto-start and automatic event tracking
        // are on. Encryption and compression are set before AppLog.init, so they are already in
        // place when the SDK starts.
        config.setEnablePlay(true);
        config.setImeiEnable(false);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setAutoTrackEnabled(true);
        config.setMacEnable(false);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(context, config);
        // The observer fires when the SDK resolves the OAID. Only a non-null id is stored, so when
        // none arrives, any value saved earlier stays.
        AppLog.setOaidObserver(oaid -> {
            if (oaid.id != null) {
                LoggerD("TouTiao onOaidLoaded: oaid.id = " + oaid.id);
                SharedPreferencesUtils.getInstance().setOaId(context, oaid.id);
            } else {
                LoggerD("TouTiao onOaidLoaded: oaid.id == null ");
            }
        });
    }

    @Override
    public void activateApp(Activity activity) {
        LoggerD("activateApp");
        AppLog.onEventV3("active_app");
    }

    @Override
    public void registerEvent(Activity activity) {
        LoggerD("registerEvent");
        GameReportHelper.onEventRegister("007HeZi", true);
    }

    @Override
    public void setUserUniqueId(String userId) {
        AppLog.setUserUniqueID(userId);
    }

    @Override
    public void payEvent(String payAmount) {
        LoggerD("payEvent");
        // DecimalFormat with pattern # rounds to a whole number using half-even rounding: "6.5"
        // gives 6, "7.5" gives 8, and "0.4" gives 0, which is then raised to 1. Input that is
        // null, non-numeric or beyond the int range throws, and the catch reports 1 instead.
        try {//yuan
            DecimalFormat df = new DecimalFormat("#");
            String amount = df.format(Double.parseDouble(payAmount));
            int logAmount = Integer.parseInt(amount);
            // Reports one purchase item marked as successful; an amount below 1 is sent as 1.
            GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, logAmount < 1 ? 1 : logAmount);
        } catch (Exception e) {
            Log.e("TouTiao", "类型错误，上报1元,支付上报金额非int : " + payAmount);
            GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, 1);
        }
    }

    private void LoggerD(String msg) {
        Log.d("TouTiao", msg);
    }

}
