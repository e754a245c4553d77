/*
 * Fetches the app's startup configuration and copies parts of it into shared constants and the API
 * setup. It then shows an advert splash, and the splash's continuation either resumes startup or
 * shows the privacy text when privacy is not yet agreed. processAppStart reads mAppStart, so it
 * needs a successful appStart response first. It then either starts an update download or opens
 * the main screen and finishes the launcher activity.
 */
package com.pelvitec.sy.plugin;

import com.pelvitec.sy.SY007HeziActivity;
import com.pelvitec.sy.plugin.base.AppStartBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.update.APPUpdateHelper;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

/**
 * Desc: APP 启动初始化
 */
public class APPStart {

    /**
     * Last startup response; null until appInit's callback delivers a non-null bean.
     */
    private static AppStartBean mAppStart;

    public static void appStart(SY007HeziActivity activity, String package_name) {

        PluginNetApi.appInit(
                new JsonCallback007<AppStartBean>() {

                    @Override
                    public void onResponse(AppStartBean start) {
                        // A null response ends startup here, with no splash and no toast.
                        if (start == null) return;
                        mAppStart = start;
                        // These constants and the API setup are filled before the splash, so the
                        // screens that follow read the new values.
                        Constants007.Referer = start.getRefer_url();
                        Constants007.Privacy_URL = start.getPrivacy_url();
                        ApiConstants.initAPI(start);
                        new JYhzSplashDialog(activity, JYhzSplashDialog.ADVERT, start.getScreen_picture(), ()->{
                            if (SharedPreferencesUtils.getInstance().isAgreePrivacy(activity)) {
                                processAppStart(activity, package_name);
                                return;
                            }
                            activity.setPrivacyText();
                        }).show();
                    }

                    @Override
                    public void onError(Exception exception) {
                        // A failed request only shows the message as a toast, and startup goes no
                        // further.
                        ToastUtil.makeText(activity, exception.getMessage());
                    }
                });
    }

    public static void processAppStart(SY007HeziActivity activity, String package_name) {
        activity.processInit();
        // When checkSDKVersion returns true the update download starts instead, and the main
        // screen is not opened.
        if (APPUpdateHelper.checkSDKVersion(activity, mAppStart.getApp_info()))
            APPUpdateHelper.downLoad(activity, mAppStart.getApp_info());
        else {
            SYMainActivity.toSYMainActivity(activity, package_name);
            activity.finish();
        }
    }
}
