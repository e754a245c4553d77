/*
 * A form for asking to withdraw money, with fields for the amount, the real name and the account,
 * each with its own clear button. On confirm, toCreateWithdraw trims the three fields and checks
 * them in order: amount, then name, then account. It stops at the first empty one and shows a
 * toast. When all three are filled it sends them through PayPresenter.createWithdraw. On success
 * it shows a toast and closes the dialog. On failure it shows the exception's message and keeps
 * the form and its input.
 */
package com.pelvitec.sy.plugin.mine.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.utils.ToastUtil;

public class AllowWithdrawalDialog extends HostBaseDialog {

    private EditText et_money;
    private EditText et_real_name;
    private EditText et_user_account;

    public AllowWithdrawalDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView(View contentView) {
        // The fields are kept as members because the clear buttons and toCreateWithdraw read them
        // later.
        et_money = contentView.findViewById(R.id.et_money);
        et_real_name = contentView.findViewById(R.id.et_real_name);
        et_user_account = contentView.findViewById(R.id.et_user_account);
        contentView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.iv_money_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clear button empties only its own field.
                et_money.setText("");
            }
        });
        contentView.findViewById(R.id.iv_real_name_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_real_name.setText("");
            }
        });
        contentView.findViewById(R.id.iv_user_account_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_user_account.setText("");
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateWithdraw();
            }
        });
    }

    private void toCreateWithdraw() {
        // All three values are trimmed, so a field holding only spaces counts as empty and fails
        // the checks below.
        String money = et_money.getText().toString().trim();
        String realName = et_real_name.getText().toString().trim();
        String userAccount = et_user_account.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.makeText(mContext, "请输入金额");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.makeText(mContext, "请输入提现姓名");
            return;
        }
        if (TextUtils.isEmpty(userAccount)) {
            ToastUtil.makeText(mContext, "请输入提现账户");
            return;
        }
        // The arguments go in the order amount, account, then name, which is not the order the
        // fields are read in.
        PayPresenter.createWithdraw(money, userAccount, realName, new HttpCallBack<String>() {
            @Override
            public void onError(Exception exception) {
                // On failure the dialog stays open with the input kept, so the user can try again.
                ToastUtil.makeText(mContext, exception.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                ToastUtil.makeText(mContext, "申请提现成功");
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // dismiss after super ensures the back key closes this dialog.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.allow_withdrawal_dialog;
    }
}
