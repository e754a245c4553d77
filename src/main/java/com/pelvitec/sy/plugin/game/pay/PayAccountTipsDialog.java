/*
 * Shows a tip image for a recharge, loaded from the RechargeInfoBean given to the constructor. The
 * background view, the confirm button and the back key each close it.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.game.pay.bean.RechargeInfoBean;
import com.pelvitec.sy.utils.GlideUtil;

public class PayAccountTipsDialog extends BaseDialog {

    private ImageView imageView;
    /**
     * Set once at construction and may be null.
     */
    RechargeInfoBean mRechargeInfo;

    public PayAccountTipsDialog(Context context,RechargeInfoBean rechargeInfoBean) {
        super(context);
        mRechargeInfo = rechargeInfoBean;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.dialog_pay_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_i_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imageView = view.findViewById(R.id.iv_channel_account);

        // The image is loaded on every show and only when recharge info was given; with null, the
        // image view is left untouched.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (mRechargeInfo !=null){
                    GlideUtil.roundCenterCropNormal(mRechargeInfo.getTip_img(),imageView);
                }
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
        return R.layout.pay_account_tips_dialog;
    }

}
