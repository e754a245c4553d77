/*
 * Shows the discount recharge note from a RechargeInfoBean as formatted HTML, in a dialog that
 * closes on a background tap or back press. The text is applied when the dialog is shown, not when
 * it is built.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.game.pay.bean.RechargeInfoBean;

/**
 * @Description: 折扣充值提示
 */
public class PayMoneyTipsDialog extends BaseDialog {

    RechargeInfoBean mRechargeInfo;

    public PayMoneyTipsDialog(Context context, RechargeInfoBean rechargeInfoBean) {
        super(context);
        mRechargeInfo = rechargeInfoBean;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.dialog_pay_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_pay_type_tv = view.findViewById(R.id.tv_pay_type_tv);


        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A null bean leaves the text view with its layout default; otherwise discount_tip
                // is parsed as HTML, so tags in the server string become styling.
                if (mRechargeInfo != null)
                    tv_pay_type_tv.setText(Html.fromHtml(mRechargeInfo.getDiscount_tip()));
            }
        });

    }

    /**
     * Calling dismiss() after the default handling closes the dialog even when it is not
     * cancelable, because Dialog.onBackPressed only cancels cancelable dialogs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.pay_money_tips_dialog;
    }

}
