/*
 * Shows the coupon rules in a dialog. The body text comes from CouponPresenter.getTips when the
 * view is set up; if that request fails, a fixed five-point rules text is shown instead. Tapping
 * the background, tapping the OK button or pressing back all dismiss it.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.game.pay.bean.TipsBean;
import com.pelvitec.sy.plugin.mine.coupon.CouponPresenter;

/**
 * @Description: 充值界面里，优惠券说明
 */
public class PayCouponTipsDialog extends BaseDialog {
    public PayCouponTipsDialog(Context context) {
        super(context);
    }

    /**
     * Starts the tips request each time the view is set up, so the text view is filled
     * asynchronously and holds the layout's default text until a callback arrives.
     */
    @Override
    public void initView(View view) {
        view.findViewById(R.id.dialog_pay_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The show listener is empty, so nothing here waits for the dialog to appear.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        view.findViewById(R.id.tv_i_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_pay_coupon__tv = view.findViewById(R.id.tv_pay_coupon__tv);
        CouponPresenter.getTips(new HttpCallBack<TipsBean>() {
            @Override
            public void onError(Exception ex) {
                // On any request error the hard-coded rules text is used, so a failed call still
                // leaves readable rules on screen.
                tv_pay_coupon__tv.setText("1：优惠券仅供007游戏内充值使用，充值钱包余额无法使用；\n" +
                        "2：每笔订单仅可使用一张优惠券，优惠券不可以叠加使用；\n" +
                        "3：优惠券均不适用于0.1折游戏；\n4：首充券仅限首充可用，续充券仅续充可用；\n" +
                        "5：最终解释权归007手游所有。\n");
            }

            @Override
            public void onSuccess(TipsBean bean) {
                tv_pay_coupon__tv.setText(bean.getCoupon());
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
        return R.layout.pay_coupon_tips_dialog;
    }

}
