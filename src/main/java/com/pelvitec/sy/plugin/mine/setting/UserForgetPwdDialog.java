/*
 * First step of a password reset: the user enters a phone number, asks for an SMS code and submits
 * the code for checking. initView wires the buttons and creates a 60-second TimeCount that locks
 * the send button between requests. sendSms starts that timer only after the server accepts the
 * send. toResetPwd checks the inputs locally, asks the server to verify the code, and on success
 * opens UserResetPwdDialog with the same phone and code, then closes this dialog. show resets the
 * send button, and dismiss cancels the timer.
 */
package com.pelvitec.sy.plugin.mine.setting;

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

public class UserForgetPwdDialog extends HostBaseDialog {
    private EditText phoneEt;
    private EditText codeEt;
    private TextView verifyTV;
    private TimeCount mTimeCount;

    public UserForgetPwdDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.user_forget_pwd_dialog;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The timer runs for 60 000 ms with a 1 000 ms interval, so the button label counts down
        // about once a second. show and dismiss both use mTimeCount, so they depend on initView
        // having run first.
        mTimeCount = new TimeCount(60*1000,1000);
        verifyTV = view.findViewById(R.id.iv_login_verify_code);
        phoneEt = view.findViewById(R.id.edt_jy_platform_login_phone);
        codeEt = view.findViewById(R.id.edt_jy_platform_login_pwd);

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
                //发送验证码
                sendSms();
            }
        });
        view.findViewById(R.id.pwd_forget_next_007).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toResetPwd();
            }
        });
    }

    /**
     * Sends the trimmed phone number as typed, with no local format or empty check. The countdown
     * starts only in onResponse, so a failed request leaves the button enabled and shows the
     * exception message.
     */
    private void sendSms() {
        String phone = phoneEt.getText().toString().trim();
        PluginNetApi.sendSMSForget(phone, new JsonCallback007<String>() {
            @Override
            public void onError(Exception exception) {
                ToastUtil.makeText(mContext,exception.getMessage());
            }

            @Override
            public void onResponse(String json) {
                mTimeCount.start();
                ToastUtil.makeText(mContext,"发送成功");
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure: both fields must be filled, the phone
     * must pass PhoneFormatUtils.isPhoneLegal, and the code must have at least 6 characters. A
     * 5-character code is rejected here, while a 6- or 8-character code goes to the server to be
     * checked.
     */
    private void toResetPwd(){
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
            ToastUtil.makeText(mContext,"未输入手机号或验证码");
            return;
        }
        if(!PhoneFormatUtils.isPhoneLegal(phone)){
            ToastUtil.makeText(mContext,"请检查手机号码是否正确");
            return;
        }
        if(code.length()<6){
            ToastUtil.makeText(mContext,"验证码错误格式错误");
            return;
        }
        PluginNetApi.checkUpdatePassword(phone, code, new JsonCallback007<String>() {
            @Override
            public void onError(Exception exception) {
                ToastUtil.makeText(mContext,exception.getMessage());
            }

            @Override
            public void onResponse(String json) {
                // phone and code are handed on because the next dialog sends both in its
                // updatePassword request. This dialog is dismissed only after the next one is
                // shown.
                new UserResetPwdDialog(mContext,phone,code).show();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Calling onFinish directly re-enables the send button without waiting for the timer. It
        // does not stop a countdown that is still running, and the label it sets is replaced on
        // the next line.
        mTimeCount.onFinish();
        verifyTV.setText("获取验证码");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the countdown so that onTick and onFinish no longer change verifyTV after the
        // dialog closes.
        mTimeCount.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss runs after the base back handling, so pressing back also cancels the timer.
        dismiss();
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button disabled while time remains. The seconds come from integer
            // division, so 59 400 ms left shows "(59s)".
            verifyTV.setClickable(false);
            verifyTV.setEnabled(false);
            verifyTV.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Runs when the 60 seconds end, or when show calls it directly, and turns the button
            // back on for another request.
            verifyTV.setClickable(true);
            verifyTV.setEnabled(true);
            verifyTV.setText("重新获取");
        }
    }


}
