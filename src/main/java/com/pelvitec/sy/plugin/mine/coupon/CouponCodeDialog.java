/*
 * Shows a dialog where the user types a coupon code and redeems it through
 * CouponPresenter.codeExchange2. A tap on the claim button trims the text and sends it. On success
 * the dialog shows a toast and fires the dialog callback so its opener can react. On failure it
 * toasts the exception message. The dialog does not close itself after either result.
 */
package com.pelvitec.sy.plugin.mine.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.utils.ToastUtil;

public class CouponCodeDialog extends BaseDialog {

    private EditText editText;

    public CouponCodeDialog(Context context) {
        super(context);
        this.setCancelable(true);
    }

    @Override
    public void initView(View v) {
        editText = v.findViewById(R.id.edt_coupon_code);
        v.findViewById(R.id.tv_coupon_lingqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Blank or whitespace-only input sends no request and gives no feedback.
                if (TextUtils.isEmpty(text)) return;
                CouponPresenter.codeExchange2(text, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.makeText(v.getContext(), "兑换成功");
                        // dialogCallBack comes from BaseDialog and may be unset, hence the null
                        // check before notifying the opener.
                        if (dialogCallBack != null) {
                            dialogCallBack.onSuccess();
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        // The toast text is the exception's message as the network layer produced
                        // it.
                        ToastUtil.makeText(mContext, e.getMessage());
                    }
                });
            }
        });
        // A tap on the background view closes the dialog, beside the cancel behaviour enabled in
        // the constructor.
        v.findViewById(R.id.dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.my_coupon_code_dialog;
    }
}
