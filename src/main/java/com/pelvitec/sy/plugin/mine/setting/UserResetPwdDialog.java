/*
 * Second step of a password reset: the user enters a new password twice, and it is sent together
 * with the phone number and SMS code passed in from UserForgetPwdDialog. resetPwd checks the two
 * entries locally, then calls PluginNetApi.updatePassword. On success it shows a toast, closes the
 * dialog and logs the user out through LoginPresenter.
 */
package com.pelvitec.sy.plugin.mine.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.login.LoginPresenter;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.ToastUtil;

public class UserResetPwdDialog extends HostBaseDialog {
    private String phone;
    private String code;
    private EditText pwd1;
    private EditText pwd2;


    /**
     * phone and code are stored unchanged for the update request, and this dialog does not check
     * them again.
     */
    public UserResetPwdDialog(Context context,String phone, String code) {
        super(context);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public int getLayout() {
        return R.layout.user_reset_pwd_dialog;
    }

    @Override
    public void initView(View view) {
        // A dim amount of 0 leaves the window behind this dialog undarkened when it opens.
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

    /**
     * Checks stop at the first failure: both fields must be non-empty after trimming, then equal,
     * then at least 6 characters long. So "abc12" entered twice fails only on length, while
     * "abcdef" entered twice is sent. Both entries are sent to the server, even though they match
     * by that point.
     */
    private void resetPwd() {
        String password1 = pwd1.getText().toString().trim();
        String password2 = pwd2.getText().toString().trim();
        if(TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)){
            ToastUtil.makeText(mContext,"密码不能为空");
            return;
        }
        if(!password1.equals(password2)){
            ToastUtil.makeText(mContext,"两次密码不相同");
            return;
        }
        if (password1.length()<6) {
            ToastUtil.makeText(mContext,"账号密码应该长度应该大于6位");
            return;
        }
        PluginNetApi.updatePassword(phone, code, password1, password2, new JsonCallback007<String>() {
            @Override
            public void onError(Exception exception) {
                ToastUtil.makeText(mContext,exception.getMessage());
            }

            @Override
            public void onResponse(String json) {
                ToastUtil.makeText(mContext,"修改成功");
                dismiss();

                // Logout runs after the toast and the dismiss, using the dialog's stored context.
                LoginPresenter.logout(mContext);
            }
        });

    }
}
