/*
 * Static login helpers shared by the login screens. Each one validates its input locally; when a
 * check fails it shows a toast and returns without calling either callback method. Otherwise it
 * calls PluginNetApi and reports through HttpCallBack. sendSMS and loginByPhone wrap the request
 * in an RxJava Observable subscribed on the io scheduler and observed on the main thread, so their
 * onSuccess reaches callers on the UI thread, while onError is forwarded straight from the network
 * callback. Both login paths store the SDK token from the LoginBean before onSuccess. logout
 * clears local session state only after the server confirms.
 */
package com.pelvitec.sy.plugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.LoginBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.message.MessageManager;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.service.QiYuServer;
import com.pelvitec.sy.utils.PhoneFormatUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LoginPresenter {
    /**
     * On a failed check the caller gets neither onSuccess nor onError; only the toast shows.
     */
    public static void sendSMS(Context context, String phone, HttpCallBack<String> callBack) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText(context, "请输入手机号");
            return;
        }
        if (!PhoneFormatUtils.isPhoneLegal(phone)) {
            ToastUtil.makeText(context, "请检查手机号码是否正确");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                PluginNetApi.sendSMS(phone, new JsonCallback007<String>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String data) {
                        // Only successful responses pass through the Observable. Each emitted
                        // value is delivered to callBack.onSuccess on the main thread by the
                        // subscriber below.
                        emitter.onNext(data);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Throwable {
                callBack.onSuccess(data);
            }
        });
    }

    public static void loginByPhone(Context context, String phone, String code, HttpCallBack<LoginBean> callBack) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.makeText(context, "手机或验证码不能为空");
            return;
        }
        if (!PhoneFormatUtils.isPhoneLegal(phone)) {
            ToastUtil.makeText(context, "请检查手机号码是否正确");
            return;
        }
        // The code must have at least 6 characters: "12345" is rejected here, while "123456" goes
        // on to the request.
        if (code.length() < 6){
            ToastUtil.makeText(context, "验证码错误格式错误");
            return;
        }
        Observable.create(new ObservableOnSubscribe<LoginBean>() {
            @Override
            public void subscribe(ObservableEmitter<LoginBean> emitter) throws Throwable {
                PluginNetApi.phoneRegisterLogin(phone, code, new JsonCallback007<LoginBean>() {
                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(LoginBean data) {
                        emitter.onNext(data);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean data) throws Throwable {
                // The phone and the SDK token are saved before onSuccess, so the callback can rely
                // on them. The main login token is stored by the caller from the same LoginBean.
                SharedPreferencesUtils.getInstance().setLoginFirst(context, phone);
                //将SDK Token抽取
                SharedPreferencesUtils.getInstance().setSDKToken(context, data.getSdk_token());
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Unlike the phone paths, this one has no phone format check and no Observable. Its callbacks
     * are invoked directly from the JsonCallback007 methods, with no main-thread hop.
     */
    public static void loginByPwd(Context context, String phone, String password, HttpCallBack<LoginBean> callBack) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.makeText(context, "手机或密码不能为空");
            return;
        }

        // Passwords shorter than 6 characters are rejected; a 6-character password passes.
        if (password.length() < 6){
            ToastUtil.makeText(context, "密码大于6位数");
            return;
        }
        PluginNetApi.userLogin(phone, password, new JsonCallback007<LoginBean>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginBean data) {
                //将SDK Token抽取
                SharedPreferencesUtils.getInstance().setSDKToken(context, data.getSdk_token());
                callBack.onSuccess(data);
            }
        });
    }

    public static void logout(Context context){
        // The token is read through ClientApp.application rather than the given context. An empty
        // stored token counts as logged out, so no request is sent.
        if(TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(ClientApp.application))) {
            ToastUtil.makeText(context, "请先登录");
            return;
        }
        PluginNetApi.logout(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                // Runs only after the server confirms. It clears the login flag and both tokens
                // first, then cached user info, then closes the plugin activity, logs out of QiYu
                // and stops message polling. On error, local state is left as it was.
                Constants007.isLogin = false;
                //清空token
                SharedPreferencesUtils.getInstance().setToken(context, "");
                SharedPreferencesUtils.getInstance().setSDKToken(context, "");
                //清空用户信息数据
                MinePresenter.setUserInfoByLocal("");
                SYPluginActivity.closeActivity();
                //清空七鱼
                QiYuServer.logout();
                //停止消息接口查询
                MessageManager.getInstance(context).stopSDKPolling();
            }
        });
    }
}
