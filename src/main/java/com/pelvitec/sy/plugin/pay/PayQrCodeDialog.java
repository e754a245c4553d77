/*
 * Shows a payment URL as a QR code and polls the server until the order is paid or polling runs
 * out. showPayQRcode sets the order number, URL and method, then shows the dialog. The show
 * listener sets the title from the method, draws the code and starts the timer. Each tick queries
 * the order, and any response counts as paid: the dialog dismisses and calls ok. dismiss always
 * disposes the timer, so closing the dialog stops polling.
 */
package com.pelvitec.sy.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.QRCodeUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class PayQrCodeDialog extends HostBaseDialog {
    private PayDialogListener callBack;
    private ImageView ivQrCode;

    public PayQrCodeDialog(Context context, PayDialogListener listener) {
        super(context);
        this.callBack = listener;
    }

    private String order_sn;

    /**
     * These setters must run before show, since the show listener reads the fields they set.
     */
    public void setOrderSn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    private String payUrl;
    private int payType;

    @Override
    public int getLayout() {
        return R.layout.dialog_qrcode_pay_007;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.jy_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayQrCodeDialog.this.dismiss();
            }
        });
        final TextView jy_btn_tv_back = view.findViewById(R.id.jy_btn_tv_back);
        ivQrCode = view.findViewById(R.id.jy_iv_pay_QrCode);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The title depends on payType; any other value keeps the layout's text.
                if (PayQrCodeDialog.this.payType == Pay007Fragment.ALIPAY) {
                    jy_btn_tv_back.setText("支付宝扫码支付");

                } else if (PayQrCodeDialog.this.payType == Pay007Fragment.WECHAT_PAY) {

                    jy_btn_tv_back.setText("微信扫码支付");
                }

                showQRImage();
                startInterval();

            }
        });
    }

    public void showQRImage() {
        // Failures while generating the QR code are caught and logged, and the image view is left
        // unchanged.
        try {
            Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, payUrl, null);
            ivQrCode.setVisibility(View.VISIBLE);
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Disposable subscribe;

    void startInterval() {
        // Emits 0 to 39, the first after 1.5 s and then every 1.5 s; the map turns these into 1 to
        // 40, so the last query starts at 40 × 1.5 = 60 s.
        subscribe = Observable.intervalRange(0, 40, 1500, 1500, TimeUnit.MILLISECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Throwable {
                return aLong + 1;
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long count) throws Throwable {
                PluginNetApi.queryOrder(order_sn, new JsonCallback007<String>() {
                    @Override
                    public void onError(Exception e) {
                        // Errors before the 40th tick are ignored and polling continues; an error
                        // on the last tick dismisses the dialog and reports a timeout.
                        if (count == 40) {
                            dismiss();

                            callBack.cancel("时间超时");
                        }

                    }

                    @Override
                    public void onResponse(String object) {
                        // Dismissing first disposes the timer, so no further queries start after a
                        // paid response.
                        dismiss();

                        if (callBack != null) {
                            callBack.ok();
                        }
                    }
                });
            }
        });
    }

    void stopInterval() {
        // Null until the dialog has been shown, so dismissing a dialog that was never shown skips
        // disposal.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close path, including the back press and the title back button, so polling
        // never outlives the dialog.
        stopInterval();
    }

    public static void showPayQRcode(Activity activity, String order_sn, String payUrl, int pay_way, PayDialogListener listener) {
        PayQrCodeDialog dialog = new PayQrCodeDialog(activity, listener);
        dialog.setOrderSn(order_sn);
        dialog.setPayUrl(payUrl);
        dialog.setPayType(pay_way);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
