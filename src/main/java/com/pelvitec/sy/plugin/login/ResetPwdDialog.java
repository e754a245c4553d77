/*
 * Takes a new password twice for the phone number and code given at construction, checks the
 * entries locally and submits them through PluginNetApi.updatePassword. initView wires the back,
 * clear and confirm controls. The confirm control runs resetPwd, which on a successful reply
 * closes the dialog and calls LoginPresenter.logout.
 */
package com.pelvitec.sy.plugin.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.ToastUtil;

/**
 * 重置密码
 */
public class ResetPwdDialog extends HostBaseDialog {

    private String phone;
    private String code;
    private EditText pwd1;
    private EditText pwd2;

    public ResetPwdDialog(Context context, String phone, String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void initView(View view) {
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0);
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pwd1 = view.findViewById(R.id.et_sdk007_reset_pwd_first);
        pwd2 = view.findViewById(R.id.et_sdk007_reset_pwd_second);

        view.findViewById(R.id.iv_jy_login_delete_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd1.setText("");
            }
        });
        view.findViewById(R.id.iv_jy_login_delete_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd2.setText("");
            }
        });

        view.findViewById(R.id.pwd_forget_next_007).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }

    private void resetPwd() {
        // Both entries are trimmed, so surrounding spaces never count toward matching or length.
        String firstPwd = pwd1.getText().toString().trim();
        String secondPwd = pwd2.getText().toString().trim();

        // The checks run in a fixed order, and each failure shows one toast and returns, so only
        // the first broken rule is reported: for "abc" and "abd" the user sees the mismatch
        // message, not the length one.
        if (TextUtils.isEmpty(firstPwd) || TextUtils.isEmpty(secondPwd)) {
            ToastUtil.makeText(mContext, "密码不能为空");

            return;
        }
        if (!firstPwd.equals(secondPwd)) {
            ToastUtil.makeText(mContext, "两次密码不相同");
            return;
        }
        // The entries are equal by now, so checking the first covers both; "12345" is rejected and
        // "123456" passes.
        if (firstPwd.length() < 6) {
            ToastUtil.makeText(mContext, "账号密码应该长度应该大于6位");
            return;
        }

        PluginNetApi.updatePassword(phone, code, firstPwd, secondPwd, new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                // The exception's message is shown as is, and the dialog stays open for another
                // try.
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                ToastUtil.makeText(mContext, "修改成功");
                // On success the dialog is dismissed before LoginPresenter.logout runs.
                dismiss();
                LoginPresenter.logout(mContext);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.host_reset_pwd_dialog;
    }
}
