/*
 * Drives a wallet top-up screen where the user picks a preset amount or types one, picks one of
 * two payment methods, and submits. toPay checks the amount and asks PayPresenter.placeOrder for
 * an order. It then hands the returned URL and order number to one of three paths, chosen by the
 * method and by whether its app is installed: the Alipay SDK on a worker thread, a web view
 * dialog, or a QR code dialog. Every success path ends in onPaySuccess, which reads mPayAmount and
 * order_sn, both written earlier by toPay and its order callback.
 */
package com.pelvitec.sy.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelvitec.sy.MediaAdHelper;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Pay007Fragment extends BaseFragment {
    /**
     * Numeric method codes; PayPresenter.placeOrder tests the same values 1 and 2 directly, and
     * PayQrCodeDialog compares against these constants to pick its title.
     */
    public static final int ALIPAY = 1;
    public static final int WECHAT_PAY = 2;
    /**
     * Selected method; initView sets it to ALIPAY, so 0 only holds before the view is built.
     */
    private int payType = 0;
    private TextView sumTotalTv;
    private ImageView ivPayWechat, ivPayAlipay;
    private EditText pay_amount;
    private TextView pay200, pay300, pay500, pay1000, pay2000, pay5000;
    /**
     * Guards initViewGroup so the six preset buttons are added to payGroup and given listeners
     * only once per fragment instance.
     */
    boolean payGroupInit;
    private SYPluginActivity mActivity;

    /**
     * Keeps the host activity so the title bar back button can finish it.
     */
    public Pay007Fragment(SYPluginActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title_bar_title)).setText("钱包充值");
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        // Opens the details list in the plugin activity, passing secondType 1 in the bundle.
        view.findViewById(R.id.pay_007_mingxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("secondType", 1);
                SYPluginActivity.toActivity(mContext, FragmentType.USER_PAY_DetailLists, bundle);
            }
        });

        sumTotalTv = view.findViewById(R.id.pay_007_balance);
        pay200 = view.findViewById(R.id.tv_9b_pay_200);
        pay300 = view.findViewById(R.id.tv_9b_pay_300);
        pay500 = view.findViewById(R.id.tv_9b_pay_500);
        pay1000 = view.findViewById(R.id.tv_9b_pay_1000);
        pay2000 = view.findViewById(R.id.tv_9b_pay_2000);
        pay5000 = view.findViewById(R.id.tv_9b_pay_5000);
        pay_amount = view.findViewById(R.id.tv_9b_pay_amount);
        // Tapping the amount field clears it and passes the field itself to onPaySelect, which
        // resets every preset button to unselected and leaves the keyboard up for typing.
        pay_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_amount.setText("");
                onPaySelect(pay_amount);
            }
        });
        // Only the check icons and payType change here; the chosen amount is kept.
        view.findViewById(R.id.tv_9b_pay_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCheckType(ivPayAlipay);
                payType = ALIPAY;
            }
        });
        view.findViewById(R.id.tv_9b_pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCheckType(ivPayWechat);
                payType = WECHAT_PAY;
            }
        });
        view.findViewById(R.id.iv_jy_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_amount.setText("");//清空金额
            }
        });

        //初始化check
        ivPayAlipay = view.findViewById(R.id.pay_alipay_iv);
        ivPayWechat = view.findViewById(R.id.pay_wechat_iv);
        //提交按钮
        view.findViewById(R.id.tv_toPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay(payType);
            }
        });


        // Shows the locally cached balance at once; onResume then replaces it with the value
        // fetched from the server.
        sumTotalTv.setText(MinePresenter.getUserInfoByLocal().getWallet_balance());
        //充值金额切换
        initViewGroup();
        //按钮初始化
        onPaySelect(payGroup.get(0));

        // The first preset was selected just above, which needs initViewGroup to have filled
        // payGroup first or get(0) would fail on an empty list; ALIPAY then becomes the default
        // method, with its icon checked to match.
        payType = ALIPAY;
        payCheckType(ivPayAlipay);

    }

    /**
     * @Description: 界面刷新触发
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, so the balance is refetched whenever
        // the screen comes back.
        updateBalance();
        EventBus.getDefault().post(new ActivityLife(ActivityLife.onActivityResumed));
    }

    /**
     * Clears both method icons and then checks the one passed in, so exactly one shows as
     * selected.
     */
    void payCheckType(ImageView imageView) {
        ivPayAlipay.setImageResource(R.mipmap.icon_coupon_check_no);
        ivPayWechat.setImageResource(R.mipmap.icon_coupon_check_no);
        imageView.setImageResource(R.mipmap.icon_coupon_check);
    }


    /**
     * 更新用户的余额
     */
    public void updateBalance() {
        // Errors are ignored, so a failed fetch leaves the previous balance on screen.
        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
            @Override
            public void onSuccess(MineBean data) {
                sumTotalTv.setText(data.getWallet_balance());
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }


    //////////////////////////////////////////////////////////充值金额选择////////////////////////////////////////////////////////////////////
    //充值金额选择按钮数组
    private List<TextView> payGroup = new ArrayList<>();

    private void initViewGroup() {
        if (payGroupInit) {
            return;
        }
        payGroup.add(pay200);
        payGroup.add(pay300);
        payGroup.add(pay500);
        payGroup.add(pay1000);
        payGroup.add(pay2000);
        payGroup.add(pay5000);
        // Each listener captures its own button, so a tap highlights that button and copies its
        // amount into the field.
        for (TextView textView : payGroup) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPaySelect(textView);
                }
            });
        }
        payGroupInit = true;
    }

    /**
     * @Description: 按钮切换
     */
    public void onPaySelect(TextView tv) {
        //切换背景
        for (TextView item : payGroup) {
            if (item == tv) {//选中的
                item.setTextColor(Color.parseColor("#FFFFFF"));
                item.setBackgroundResource(R.drawable.item_btn_blue_bg);
            } else {//非选中的
                item.setTextColor(Color.parseColor("#F44236"));
                item.setBackgroundResource(R.drawable.item_btn_wihte_bg_4dp);
            }
        }

        //金额赋值
        if (tv != null && tv != pay_amount) {
            // Preset labels may carry the 元 suffix, which is stripped, e.g. "500元" becomes "500"
            // in the amount field; skipped when the field itself is passed in.
            String amountStr = tv.getText().toString().replace("元", "");
            pay_amount.setText(amountStr);
        }

        //隐藏输入法----------------------------------
        if (tv != pay_amount) {
            // The keyboard is hidden only for a preset choice; when the field itself was tapped it
            // stays available.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pay_amount.getWindowToken(), 0); //强制隐藏键盘
        }
    }


    private static final int SDK_PAY_FLAG = 10001;
    private int mPayAmount;
    private String order_sn;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; it carries the SDK result from the pay thread back there so the toasts
     * and onPaySuccess run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                         // Any other status shows the SDK memo in the failure toast.
                         ToastUtil.makeText(mContext, "支付失败：" + payResult.getMemo());
                    }
                    break;
                // Messages with any other what value are reported as a plain failure.
                default:
                    ToastUtil.makeText(mContext, "支付失败");
                    break;
            }
        }
    };


    /**
     * Shared end of the SDK, web view and QR code success paths; it relies on toPay having stored
     * mPayAmount and on the order callback having stored order_sn before payment started.
     */
    private void onPaySuccess() {
        ToastUtil.makeText(mContext, "支付成功");
        MediaAdHelper.getInstance().payEvent("" + mPayAmount);
        //改变充值状态订单状态到后台
        PluginNetApi.userOrderReport(order_sn, "3");
        updateBalance();
    }

    /**
     * Checks run in order: empty, not an integer, below 1, above 10000. For example "10000"
     * passes, while "10001" and "12.5" are rejected with a toast and no order is placed.
     */
    public void toPay(int pay_way) {
        //金额判断
        if (TextUtils.isEmpty(pay_amount.getText().toString().trim())) {
            ToastUtil.makeText(mContext, "请选择充值金额");
            return;
        }
        int amount;
        try {
            // Strips 元 before parsing so a preset-style value such as "300元" still parses as 300.
            amount = Integer.valueOf(pay_amount.getText().toString().replace("元", ""));
        } catch (NumberFormatException e) {
            ToastUtil.makeText(mContext, "请输入正确的充值金额");
            return;
        }
        if (amount <= 0) {
            ToastUtil.makeText(mContext, "最少充值金额为1元");
            return;
        }
        if (amount > 10000) {
            ToastUtil.makeText(mContext, "单笔最大充值金额为10000元");
            return;
        }
        // Stored before ordering because onPaySuccess reads it only after the payment finishes.
        this.mPayAmount = amount;
        //提交订单进行支付
        PayPresenter.placeOrder(pay_way, amount + "", new JsonCallback007<Pay007Bean>() {
            @Override
            public void onError(Exception e) {
               ToastUtil.makeText(mContext, "下单失败");
            }

            @Override
            public void onResponse(Pay007Bean payBean) {
                // A null bean or an empty URL ends the flow here without any toast.
                if (payBean != null && !TextUtils.isEmpty(payBean.getUrl())) {
                    // Kept for the order report sent by onPaySuccess.
                    order_sn = payBean.order_sn;
                    if (pay_way == ALIPAY) {// 支付宝
                        heziPayByAlipay(payBean);
                    } else if (pay_way == WECHAT_PAY) {// 微信
                        heziPayByWX(payBean);
                    }
                }

            }
        });

    }

    /**
     * @Description 微信支付
     */
    public void heziPayByWX(Pay007Bean data) {
        // This is the same installed check placeOrder used to request an "app" or "f2f" order, so
        // the URL suits the path picked here: the web view dialog when the app is installed, a QR
        // code otherwise.
        if (AppUtils.isWxInstalled(mContext)) {
            PayWechatWebViewDialog.showDialog((Activity) mContext, data.getOrder_sn(), data.getUrl(), new PayWechatWebViewDialog.WxPayResultListener() {
                @Override
                public void onSuccess() {
                    onPaySuccess();
                }

                @Override
                public void onFailure(int state, String message) {
                    ToastUtil.makeText(mContext, message);
                }
            });

        } else {//二维码支付
            PayQrCodeDialog.showPayQRcode((Activity) mContext, data.getOrder_sn(), data.getUrl(), WECHAT_PAY, new PayDialogListener() {
                @Override
                public void ok() {

                    onPaySuccess();
                }

                @Override
                public void cancel(String msg) {
                   ToastUtil.makeText(mContext, msg);
                }
            });
        }

    }

    /**
     * 支付宝-直接支付
     */
    public void heziPayByAlipay(Pay007Bean orderInfo) {
        // PayTask.payV2 blocks until the payment ends, so it runs on a new thread and posts its
        // result map to mHandler under SDK_PAY_FLAG.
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
            // Without the app, the URL is shown as a QR code tagged ALIPAY, and the dialog polls
            // the order until it is paid or times out.
            PayQrCodeDialog.showPayQRcode((Activity) mContext, orderInfo.getOrder_sn(), orderInfo.getUrl(), ALIPAY, new PayDialogListener() {
                @Override
                public void ok() {
                     onPaySuccess();
                }

                @Override
                public void cancel(String msg) {
                    ToastUtil.makeText(mContext, msg);
                }
            });
        }


    }

}
