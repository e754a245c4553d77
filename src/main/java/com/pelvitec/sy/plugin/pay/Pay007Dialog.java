/*
 * Shows a checkout dialog for one CardOrderBean, lets the user pick Alipay or WeChat or pay from
 * the wallet balance, and reports success through dialogCallBack. The caller sets the order, game
 * name, account and ORDER_TYPE before show(), because the show listener reads the order to fill
 * the title and amount. toPay sends zero-amount or wallet orders through Pay7BConfirmDialog and
 * game7BPayment. Otherwise it requests a payment url from the endpoint chosen by ORDER_TYPE and
 * hands it to heziPayByAlipay or heziPayByWX. Every successful route ends in onPaySuccess, which
 * reports the order, refreshes user info and then dismisses the dialog.
 */
package com.pelvitec.sy.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelvitec.sy.MediaAdHelper;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.game.pay.GamePayPresenter;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.Map;

public class Pay007Dialog extends BaseDialog {
    /**
     * Message code the Alipay worker thread posts with; mHandler treats any other code as a
     * failure.
     */
    private static final int SDK_PAY_FLAG = 10001;
    /**
     * Pay-way codes passed to the server in toPay; ALIPAY and WECHAT_PAY pick the app or QR route,
     * QiB_PAY the wallet route.
     */
    public static final int ALIPAY = 1;
    public static final int WECHAT_PAY = 2;
    public static final int QiB_PAY = 3;
    /**
     * Selects the ordering endpoint in toPay: 1 cardPayment, 2 gamePayment, 3 vipCardPayment. At
     * the default value 1 (equal to ALIPAY) the show listener hides the wallet button, and any
     * other value shows the balance instead.
     */
    public int ORDER_TYPE = ALIPAY;
    private ImageView ivPayAlipay;
    private ImageView ivPayWechat;
    public CardOrderBean cardOrderBean;
    public String gameName;//游戏名称
    public String mAccount;
    private TextView pay_amount;
    /**
     * Pay way the pay button submits; starts at 0, which matches no pay-way constant, but every
     * show resets it to ALIPAY.
     */
    private int payType = 0;
    private TextView tv_9b_pay_7b_yue;
    private TextView tv_title_bar_title;

    public Pay007Dialog(Context context) {
        super(context);
    }

    public void setCardOrderBean(CardOrderBean cardOrderBean) {
        this.cardOrderBean = cardOrderBean;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public void setORDER_TYPE(int ORDER_TYPE) {
        this.ORDER_TYPE = ORDER_TYPE;
    }

    @Override
    public void initView(final View view) {
        tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pay_amount = view.findViewById(R.id.tv_9b_pay_amount);
        // Choosing a method only updates the check icons and payType; payment starts from the pay
        // button.
        view.findViewById(R.id.tv_9b_pay_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCheckType(ivPayAlipay);
                payType = ALIPAY;
            }
        });

        view.findViewById(R.id.tv_9b_pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCheckType(ivPayWechat);
                payType = WECHAT_PAY;
            }
        });
        view.findViewById(R.id.tv_9b_pay_7b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet button ignores payType and pays at once if the locally cached
                // recharge balance covers the order amount, e.g. balance "20" and amount "18.5"
                // passes; both strings must parse as floats.
                if (checkMoney(MinePresenter.getUserInfoByLocal().getRecharge_balance(), cardOrderBean.getPay_amount())) {
                    toPay(QiB_PAY);
                } else {
                    ToastUtil.makeText(getContext(), "钱包余额不足");
                }
            }
        });
        tv_9b_pay_7b_yue = view.findViewById(R.id.tv_9b_pay_7b_yue);

        ivPayAlipay = view.findViewById(R.id.pay_alipay_iv);
        ivPayWechat = view.findViewById(R.id.pay_wechat_iv);
        view.findViewById(R.id.tv_toPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay(payType);
            }
        });

        // Runs on every show, so the layout reflects the order set most recently and the selection
        // goes back to Alipay each time; cardOrderBean must be non-null by then.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (ORDER_TYPE == ALIPAY) {
                    view.findViewById(R.id.tv_9b_pay_7b).setVisibility(View.GONE);
                } else {
                    tv_9b_pay_7b_yue.setText("余额：" + MinePresenter.getUserInfoByLocal().getRecharge_balance());
                }
                tv_title_bar_title.setText(cardOrderBean.getTitle());
                pay_amount.setText(cardOrderBean.getPay_amount());
                payCheckType(ivPayAlipay);
                payType = ALIPAY;
            }
        });
    }

    /**
     * Clears both check icons and then marks the given one, so exactly one of the two appears
     * selected.
     */
    void payCheckType(ImageView imageView) {
        ivPayAlipay.setImageResource(R.mipmap.icon_coupon_check_no);
        ivPayWechat.setImageResource(R.mipmap.icon_coupon_check_no);
        imageView.setImageResource(R.mipmap.icon_coupon_check);
    }

    private void toPay(final int pay_way) {
        if (cardOrderBean == null) {
            ToastUtil.makeText(mContext, "订单失效");
            return;
        }
        final String order_sn = cardOrderBean.getOrder_sn();
        // Any order whose amount parses to zero, such as "0.00", takes the wallet confirmation
        // route even when Alipay or WeChat is selected; a non-numeric amount throws
        // NumberFormatException here.
        if (Float.parseFloat(cardOrderBean.getPay_amount()) == 0 || pay_way == QiB_PAY) {
            Pay7BConfirmDialog pay7BConfirmDialog = new Pay7BConfirmDialog(getContext());
            pay7BConfirmDialog.setPayAccount(mAccount);
            pay7BConfirmDialog.setPayMoney(cardOrderBean.getPay_amount());
            pay7BConfirmDialog.setGameName(gameName);
            pay7BConfirmDialog.setDialogCallBack(new DialogCallBack() {
                @Override
                public void onSuccess() {
                    // The wallet charge is sent only after the user confirms, always with QiB_PAY
                    // as the pay way; success is detected by the response text containing the
                    // completion marker, and anything else, including an empty body, shows a
                    // failure toast.
                    GamePayPresenter.game7BPayment(QiB_PAY, order_sn, cardOrderBean.getPay_amount(), new JsonCallback007<String>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtil.makeText(mContext, e.getMessage());
                        }

                        @Override
                        public void onResponse(String s) {
                            if (!TextUtils.isEmpty(s) && s.contains("支付完成")) {
                                onPaySuccess();
                            } else {
                                ToastUtil.makeText(mContext, "支付失败");
                            }
                        }
                    });
                }
            });
            pay7BConfirmDialog.show();
        } else {
            // Each ORDER_TYPE uses its own endpoint but the same handling: a null bean or empty
            // url ends silently, otherwise the url goes to the Alipay or WeChat route by pay_way;
            // an ORDER_TYPE outside 1 to 3 sends nothing.
            if (ORDER_TYPE == 1) {
                PluginNetApi.cardPayment(pay_way, order_sn, new JsonCallback007<Pay007Bean>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(Pay007Bean pay007Bean) {
                        if (pay007Bean == null || TextUtils.isEmpty(pay007Bean.getUrl())) {
                            return;
                        }
                        if (pay_way == ALIPAY) {
                            heziPayByAlipay(pay007Bean);
                        } else if (pay_way == WECHAT_PAY) {
                            heziPayByWX(pay007Bean);
                        }
                    }
                });
            } else if (ORDER_TYPE == 2) {
                GamePayPresenter.gamePayment(pay_way, order_sn, cardOrderBean.getPay_amount(), new JsonCallback007<Pay007Bean>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(Pay007Bean pay007Bean) {
                        if (pay007Bean == null || TextUtils.isEmpty(pay007Bean.getUrl())) {
                            return;
                        }
                        if (pay_way == ALIPAY) {
                            heziPayByAlipay(pay007Bean);
                        } else if (pay_way == WECHAT_PAY) {
                            heziPayByWX(pay007Bean);
                        }
                    }
                });
            } else if (ORDER_TYPE == 3) {
                PluginNetApi.vipCardPayment(pay_way, order_sn, new JsonCallback007<Pay007Bean>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(Pay007Bean pay007Bean) {
                        if (pay007Bean == null || TextUtils.isEmpty(pay007Bean.getUrl())) {
                            return;
                        }
                        if (pay_way == ALIPAY) {
                            heziPayByAlipay(pay007Bean);
                        } else if (pay_way == WECHAT_PAY) {
                            heziPayByWX(pay007Bean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports the order with status "2" and fires the payment event, then refreshes user info;
     * both the success and error callbacks dismiss and call dialogCallBack.onSuccess, so a failed
     * refresh does not hide a completed payment from the caller.
     */
    private void onPaySuccess() {
        ToastUtil.makeText(mContext, "支付成功");
        MediaAdHelper.getInstance().payEvent(cardOrderBean.getPay_amount());
        PluginNetApi.userOrderReport(cardOrderBean.getOrder_sn(), "2");
        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
            @Override
            public void onSuccess(MineBean bean) {
                dismiss();
                if (dialogCallBack != null) {
                    dialogCallBack.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                dismiss();
                if (dialogCallBack != null) {
                    dialogCallBack.onSuccess();
                }
            }
        });
    }

    //支付宝下单接口
    public void heziPayByAlipay(final Pay007Bean orderInfo) {
        // When the Alipay app is installed, payV2 runs on a new thread and its result map comes
        // back through mHandler, so onPaySuccess and toasts run on the handler's thread; otherwise
        // the order url is shown as a QR code. mContext must be an Activity for the casts to
        // succeed.
        if (AppUtils.isAliPayInstalled(mContext)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(orderInfo.getUrl(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            PayQrCodeDialog.showPayQRcode((Activity) mContext, cardOrderBean.getOrder_sn(), orderInfo.getUrl(), ALIPAY, new PayDialogListener() {
                @Override
                public void ok() {
                    onPaySuccess();
                }

                @Override
                public void cancel(String message) {
                    ToastUtil.makeText(mContext, message);

                }
            });
        }
    }

    public void heziPayByWX(Pay007Bean bean) {
        // With WeChat installed the url is loaded in a WebView dialog; without it the same url is
        // shown as a QR code, and both routes end in onPaySuccess or a toast with the failure
        // message.
        if (AppUtils.isWxInstalled(mContext)) {
            PayWechatWebViewDialog.showDialog((Activity) mContext, cardOrderBean.getOrder_sn(), bean.getUrl(), new PayWechatWebViewDialog.WxPayResultListener() {
                @Override
                public void onSuccess() {
                    onPaySuccess();
                }

                @Override
                public void onFailure(int result, String message) {
                    ToastUtil.makeText(mContext, message);
                }
            });
        } else {
            PayQrCodeDialog.showPayQRcode((Activity) mContext, cardOrderBean.getOrder_sn(), bean.getUrl(), WECHAT_PAY, new PayDialogListener() {
                @Override
                public void ok() {
                    onPaySuccess();
                }

                @Override
                public void cancel(String message) {
                    ToastUtil.makeText(mContext, message);
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog; that thread receives the Alipay result.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The worker thread always sets obj to the payV2 map, so this cast holds for
                    // SDK_PAY_FLAG messages.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // Any status other than the success code shows the SDK memo text, which is
                        // null if the map lacked that key.
                        ToastUtil.makeText(mContext, "支付失败：" + payResult.getMemo());
                    }
                    break;
                }
                default:
                    ToastUtil.makeText(mContext, "支付失败");
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.dialog_pay_dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Compares two decimal strings as floats and returns true when money covers amount, e.g.
     * "10.5" vs "12" gives false and "12" vs "12" gives true; null or non-numeric input throws,
     * and float rounding applies to amounts with many digits.
     */
    public static boolean checkMoney(String money, String amount) {
        float cardAmount = Float.parseFloat(money);
        float orderAmount = Float.parseFloat(amount);
        return cardAmount >= orderAmount;
    }
}
