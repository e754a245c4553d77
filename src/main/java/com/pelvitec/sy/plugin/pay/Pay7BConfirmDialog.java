/*
 * Confirmation dialog for paying from the wallet balance: callers set the game, account and amount
 * strings, then show it. Each time it is shown, the labels are filled from those fields, and a
 * null field keeps the layout's text. The pay button calls the inherited dialogCallBack, if one is
 * set, and then dismisses; tapping the background only dismisses.
 */
package com.pelvitec.sy.plugin.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;

public class Pay7BConfirmDialog extends BaseDialog {

    public String payAccount;
    public String gameName;
    public String payMoney;

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public Pay7BConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View dialogView) {
        dialogView.findViewById(R.id.dialog_pay_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView tv_pay_type_tv = dialogView.findViewById(R.id.tv_pay_type_tv);
        final TextView tv_pay_game_tv = dialogView.findViewById(R.id.tv_pay_game_tv);
        final TextView tv_pay_account_tv = dialogView.findViewById(R.id.tv_pay_account_tv);
        final TextView tv_pay_cost_tv = dialogView.findViewById(R.id.tv_pay_cost_tv);

        dialogView.findViewById(R.id.qibi_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCallBack != null) {
                    dialogCallBack.onSuccess();
                }
                dismiss();
            }
        });

        // Labels are filled on show rather than in initView, so setters called before show take
        // effect; values set while the dialog is already showing appear only on the next show.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The payment method label is fixed to wallet balance and does not depend on any
                // field.
                tv_pay_type_tv.setText("支付方式：钱包余额");
                if (gameName != null) {
                    tv_pay_game_tv.setText("充值游戏：" + gameName);
                }
                if (payAccount != null) {
                    tv_pay_account_tv.setText("充值账号：" + payAccount);
                }
                if (payMoney != null) {
                    tv_pay_cost_tv.setText("充值金额：" + payMoney);
                }

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_pay_confirm;
    }
}
