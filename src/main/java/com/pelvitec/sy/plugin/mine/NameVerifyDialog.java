/*
 * Dialog version of the real-name form: name and ID-number fields with clear buttons, and a tap on
 * dialog_group dismisses it. The OK button trims both fields and stops with a toast if either is
 * empty. Otherwise it sends MinePresenter.realNameVerify and, on success, refreshes the profile
 * cache before closing. Errors from the verification call appear as a toast of the exception
 * message.
 */
package com.pelvitec.sy.plugin.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.utils.ToastUtil;

public class NameVerifyDialog extends BaseDialog {
    private EditText edt_jy_real_name;
    private EditText edt_jy_platform_real_num;
    private View iv_edit_text_delete_name;
    private View iv_edit_text_delete_num;
    private Button btn_platform_ok;
    private View mView;

    public NameVerifyDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        // Also lets the back key close the dialog, in addition to the dialog_group tap.
        setCancelable(true);
        edt_jy_real_name = view.findViewById(R.id.edt_jy_real_name);
        iv_edit_text_delete_name = view.findViewById(R.id.iv_edit_text_delete_name);
        iv_edit_text_delete_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_jy_real_name.setText("");
            }
        });
        view.findViewById(R.id.dialog_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        edt_jy_platform_real_num = view.findViewById(R.id.edt_jy_platform_real_num);
        iv_edit_text_delete_num = view.findViewById(R.id.iv_edit_text_delete_num);
        iv_edit_text_delete_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_jy_platform_real_num.setText("");
            }
        });
        btn_platform_ok = view.findViewById(R.id.btn_platform_ok);
        btn_platform_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty in the check
                // below.
                String realName = edt_jy_real_name.getText().toString().trim();
                String idCard = edt_jy_platform_real_num.getText().toString().trim();

                // If either field is empty, the user gets a toast and no request is sent.
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                    ToastUtil.makeText(getContext(), "请输入实名信息");
                    return;
                }
                MinePresenter.realNameVerify(realName, idCard, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The dialog closes only after the profile refresh succeeds, so the cached
                        // MineBean already carries the new status. If the refresh fails, the
                        // dialog stays open and no message appears.
                        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
                            @Override
                            public void onSuccess(MineBean user007) {
                                dismiss();
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // Shows the server or network error text directly; the toast is empty if
                        // the exception has no message.
                        ToastUtil.makeText(mContext, e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.mine_verify_dialog;
    }
}
