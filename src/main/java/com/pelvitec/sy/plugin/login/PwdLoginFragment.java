/*
 * Fragment for password login inside LoginActivity007. It requires the PrivacyView agreement to be
 * accepted, then passes the trimmed phone and password to LoginPresenter.loginByPwd. On success it
 * stores the token, sets the Constants007 login flags, requests user info and finishes the
 * activity with RESULT_OK. It also switches to SMS-code login and opens ForgetPwdDialog for
 * password recovery.
 */
package com.pelvitec.sy.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public class PwdLoginFragment extends BaseFragment {
    private ViewGroup root_view;
    private View view;
    LoginActivity007 activity007;
    private EditText phoneEt;//获取输入手机号
    private EditText pwdEt;//获取输入密码
    private PrivacyView privacyView;

    public PwdLoginFragment(Context context) {
        super(context);
        // The context must be a LoginActivity007, or the cast throws ClassCastException.
        // activity007 is used for switching screens and for finishing.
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
                toLoginByPwd();
            }
        });
        phoneEt = view.findViewById(R.id.edt_jy_platform_login_phone);//获取输入手机号
        pwdEt = view.findViewById(R.id.edt_jy_platform_login_pwd);//获取输入密码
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
                pwdEt.setText("");
            }
        });
        // The same view id as in PhoneLoginFragment, but here it switches to the SMS-code
        // fragment.
        view.findViewById(R.id.login_007_to_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity007.switchPhone();
            }
        });

        // The view id named after the verify code here opens a new ForgetPwdDialog on each click,
        // which starts with its own countdown reset.
        view.findViewById(R.id.iv_login_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ForgetPwdDialog(mContext).show();
            }
        });
    }

    /**
     * 密码登录
     */
    private void toLoginByPwd() {
        // The agreement check comes first, so LoginPresenter's empty-field and length checks run
        // only once the agreement is accepted.
        if (!privacyView.getAgreementStatus()) {
            ToastUtil.makeText(mContext, "请先同意用户协议");
            return;
        }
        LoginPresenter.loginByPwd(mContext, phoneEt.getText().toString().trim(), pwdEt.getText().toString().trim(), new HttpCallBack<LoginBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onSuccess(LoginBean data) {
                // LoginPresenter has already saved the SDK token, so only the login token is
                // stored here. isRegister is the inverse of is_login, e.g. is_login true gives
                // isRegister false.
                SharedPreferencesUtils.getInstance().setToken(mContext, data.getToken());
                Constants007.isLogin = true;
                Constants007.isRegister = !data.isIs_login();
                MinePresenter.getUserInfoNormal();
                // The result is set before finish so the activity's caller receives RESULT_OK.
                activity007.setResult(Activity.RESULT_OK);
                activity007.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_007_pwd;
    }
}
