/*
 * Dialog for a user who forgot the password. It requests an SMS code for a phone number, then has
 * the server check that phone and code before it opens ResetPwdDialog with them. initView wires
 * the buttons and creates a 60-second TimeCount that disables the code button while it counts
 * down. sendSms starts that timer only after the server reports the SMS as sent. show puts the
 * button back in its ready state and dismiss cancels the timer, so a dialog that is shown again
 * does not carry on an old countdown.
 */
package com.pelvitec.sy.plugin.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.PhoneFormatUtils;
import com.pelvitec.sy.utils.ToastUtil;

public class ForgetPwdDialog extends HostBaseDialog {
    /**
     * Shared by sendSms, show and dismiss but created in initView, so those calls rely on initView
     * having run first.
     */
    private TimeCount mTimeCount;
    private EditText phoneEt;//获取输入手机号
    private EditText codeEt;//获取输入验证码
    private TextView verifyTV;

    public ForgetPwdDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        //初始化标题栏
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 60 000 ms in total with 1 000 ms ticks, so the label counts down from about "(60s)" to
        // "(1s)" before onFinish enables the button again.
        mTimeCount = new TimeCount(1000 * 60, 1000);
        verifyTV = view.findViewById(R.id.iv_login_verify_code);
        phoneEt = view.findViewById(R.id.edt_jy_platform_login_phone);//获取输入手机号
        codeEt = view.findViewById(R.id.edt_jy_platform_login_pwd);//获取输入验证码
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
        view.findViewById(R.id.iv_login_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
//        下一步按钮点击事件
        view.findViewById(R.id.pwd_forget_next_007).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toResetPwd();
            }
        });
    }

    private void sendSms() {
        // The countdown starts only in onResponse, so a failed request leaves the button clickable
        // for another try.
        PluginNetApi.sendSMSForget(phoneEt.getText().toString().trim(), new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                mTimeCount.start();
                ToastUtil.makeText(mContext, "发送成功");
            }
        });
    }


    /**
     * 校验验证码后进入重置密码
     */
    private void toResetPwd() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // Checks run in order: both fields filled, then phone format, then code length. Each
        // failure shows a toast and sends no request.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.makeText(mContext, "未输入手机号或验证码");
            return;
        }
        if (!PhoneFormatUtils.isPhoneLegal(phone)) {
            ToastUtil.makeText(mContext, "请检查手机号码是否正确");
            return;
        }

        // The code must have at least 6 characters: "12345" stops here, while "123456" goes on to
        // the server check.
        if (code.length() < 6){
            ToastUtil.makeText(mContext, "验证码错误格式错误");
            return;
        }


        PluginNetApi.checkUpdatePassword(phone, code, new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                // ResetPwdDialog gets the phone and the code the server just accepted. Dismissing
                // this dialog afterwards also cancels its countdown.
                new ResetPwdDialog(mContext, phone, code).show();

                dismiss();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        // Calling onFinish directly enables the button again without waiting for the timer. The
        // next line then replaces the "重新获取" label with the first-time text.
        mTimeCount.onFinish();
        verifyTV.setText("获取验证码");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further onTick calls, so the timer no longer writes to verifyTV after
        // the dialog is gone.
        mTimeCount.cancel();
    }





    /**
     * Each tick disables the code button and shows the whole seconds left by integer division,
     * e.g. 42 300 ms left shows "(42s)". onFinish makes the button clickable again with the retry
     * label.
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
    public int getLayout() {
        return R.layout.host_forget_pwd_dialog;
    }


}
