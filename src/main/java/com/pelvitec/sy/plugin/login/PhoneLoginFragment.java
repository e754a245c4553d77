/*
 * Fragment for SMS-code login inside LoginActivity007. It sends codes and submits the login
 * through LoginPresenter. On success it stores the token, sets the Constants007 login flags,
 * requests user info and finishes the activity with RESULT_OK. Both actions first require the
 * agreement in PrivacyView to be accepted. A 60-second TimeCount disables the code button after
 * each successful send; onResume puts the button back in its ready state and onPause cancels the
 * timer.
 */
package com.pelvitec.sy.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.LoginBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.widget.PrivacyView;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

public class PhoneLoginFragment extends BaseFragment {
    private ViewGroup root_view;
    private View view;
    LoginActivity007 activity007;
    private TimeCount mTimeCount;
    private EditText phoneEt;//获取输入手机号
    private EditText codeEt;//获取输入验证码
    private TextView verifyTV;
    private PrivacyView privacyView;

    public PhoneLoginFragment(Context context) {
        super(context);
        // The cast means the context must be a LoginActivity007; any other Context throws
        // ClassCastException. activity007 is later used to switch to password login and to finish.
        activity007 = (LoginActivity007) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View view) {
        view.findViewById(R.id.login_007).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoginByPhone();
            }
        });
        // Created in initView, which runs from onViewCreated. onResume and onPause use the timer,
        // so they depend on the view having been created before them, as the fragment lifecycle
        // orders it.
        mTimeCount = new TimeCount(1000 * 60, 1000);
        verifyTV = view.findViewById(R.id.iv_login_verify_code);
        view.findViewById(R.id.iv_login_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        phoneEt = view.findViewById(R.id.edt_jy_platform_login_phone);//获取输入手机号
        codeEt = view.findViewById(R.id.edt_jy_platform_login_pwd);//获取输入验证码
        privacyView = view.findViewById(R.id.jy_privacyView);//隐私协议选择框
        view.findViewById(R.id.iv_jy_login_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEt.setText("");
            }
        });
        view.findViewById(R.id.iv_jy_login_delete_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEt.setText("");
            }
        });
        view.findViewById(R.id.login_007_to_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity007.switchPwd();
            }
        });
    }

    private void sendSms() {
        // This check comes before LoginPresenter's phone checks, so with the agreement not
        // accepted the user sees only the agreement toast.
        if (!privacyView.getAgreementStatus()) {
            ToastUtil.makeText(mContext, "请先同意用户协议");
            return;
        }
        LoginPresenter.sendSMS(mContext, phoneEt.getText().toString().trim(), new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                // LoginPresenter.sendSMS delivers onSuccess on the main thread, so the countdown
                // is started from the UI thread.
                mTimeCount.start();
            }
        });
    }

    /**
     * 验证码登录
     */
    private void toLoginByPhone() {
        if (!privacyView.getAgreementStatus()) {
            ToastUtil.makeText(mContext, "请先同意用户协议");
            return;
        }
        LoginPresenter.loginByPhone(mContext, phoneEt.getText().toString().trim(), codeEt.getText().toString().trim(), new HttpCallBack<LoginBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onSuccess(LoginBean data) {
                // The login token is stored here, while LoginPresenter has already stored the SDK
                // token. isRegister is the inverse of is_login, e.g. is_login false gives
                // isRegister true.
                SharedPreferencesUtils.getInstance().setToken(mContext, data.getToken());
                Constants007.isLogin = true;
                Constants007.isRegister = !data.isIs_login();
                MinePresenter.getUserInfoNormal();
                // RESULT_OK tells whoever started the activity that login succeeded before the
                // activity closes.
                activity007.setResult(Activity.RESULT_OK);
                activity007.finish();
            }
        });
    }


    /**
     * Each tick disables the code button and shows whole seconds left, e.g. 5 900 ms shows "(5s)".
     * onFinish enables it again with the retry label.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyTV.setClickable(false);
            verifyTV.setEnabled(false);
            verifyTV.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            verifyTV.setClickable(true);
            verifyTV.setEnabled(true);
            verifyTV.setText("重新获取");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the cancel in onPause, this means coming back to the screen shows a ready
        // button even if a countdown was cut short.
        mTimeCount.onFinish();
        verifyTV.setText("获取验证码");
    }

    @Override
    public void onPause() {
        super.onPause();
        mTimeCount.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_007_phone;
    }
}
