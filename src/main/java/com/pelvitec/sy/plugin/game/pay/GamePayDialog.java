/*
 * Runs a game quick-recharge form inside a dialog. The caller supplies a ChannelBean, and
 * optionally a preset account, before show(); on show the dialog fills in the game details and
 * fetches recharge tips. Account edits go through checkAccount, and only its success unlocks the
 * amount field. Each change to the amount, coupon or welfare coins asks GamePayPresenter for a
 * quote, which shows the payable total, the saving and the discount. toPay checks the account
 * again, places the order and hands it to Pay007Dialog, which dismisses this dialog on success;
 * isCheckAccount, payCoupon and final7BCount carry state between these steps.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.game.bean.ChannelBean;
import com.pelvitec.sy.plugin.game.pay.bean.PayCouponBean;
import com.pelvitec.sy.plugin.game.pay.bean.RechargeInfoBean;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.pay.Pay007Dialog;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;
import com.pelvitec.sy.utils.WaterMarkUtils;

import java.math.BigDecimal;

public class GamePayDialog extends BaseDialog implements View.OnClickListener {
    private EditText et_game_account;
    private EditText et_pay_money;
    private TextView tv_welfare_num;//福利币使用数量
    private TextView et_game_coupon;//优惠券
    /**
     * Welfare-coin amount sent as welfare_amount; null or empty is sent as "0". It is reset to "0"
     * whenever the amount changes or the welfare item is deleted.
     */
    private String final7BCount;
    private TextView finalMoneyTv;
    private TextView tv_order_first;
    private TextView payTips;
    private TextView payContent;
    private TextView youhuiMoneyTv;
    private TextView iv_money_text_tips;
    /**
     * True only after a check for the current account text succeeded, or after a preset account
     * was applied on show; the amount watcher refuses to quote while it is false.
     */
    public boolean isCheckAccount = false;


    /**
     * Set through setChannelBean before show(); its platform game id goes into every request this
     * dialog makes.
     */
    ChannelBean mChannelBean;
    private TextView gameNameTv;
    private TextView channelNameTv;
    private ImageView gameIconIv;
    private ImageView channelIconIv;
    /**
     * Coupon picked in PayCheckCouponDialog; null means no coupon and leaves coupon_id out of the
     * requests.
     */
    private PayCouponBean payCoupon;
    /**
     * Filled when the recharge-info request answers and passed to the three tip dialogs, which
     * receive null until then.
     */
    private RechargeInfoBean mRechargeInfo;
    /**
     * Preset account from setGameAccount; when non-empty, the account field is filled with it and
     * locked on show.
     */
    private String gameAccount;


    public GamePayDialog(Context context) {
        super(context);
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.mChannelBean = channelBean;
    }


    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    @Override
    public int getLayout() {
        return R.layout.game_pay_dialog_1;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        payTips = rootView.findViewById(R.id.tv_channel_pay_tips);
        payContent = rootView.findViewById(R.id.tv_channel_pay_content);
        gameIconIv = rootView.findViewById(R.id.item_order_game_icon);
        channelIconIv = rootView.findViewById(R.id.iv_order_channel_icon);
        gameNameTv = rootView.findViewById(R.id.item_oder_game_name);
        tv_order_first = rootView.findViewById(R.id.tv_order_first);
        channelNameTv = rootView.findViewById(R.id.item_order_channel_name);
        finalMoneyTv = rootView.findViewById(R.id.tv_pay_final_money);
        youhuiMoneyTv = rootView.findViewById(R.id.tv_pay_youhui_money);

        et_game_account = rootView.findViewById(R.id.et_game_account);

        et_game_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a new account check, which keeps the amount field locked until
                // the server accepts this exact text.
                checkAccount(mChannelBean.getPlatform_game_id() + "", et_game_account.getText().toString());
            }
        });

        rootView.findViewById(R.id.iv_channel_account_tips)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PayAccountTipsDialog(mContext, mRechargeInfo).show();
                    }
                });

        et_pay_money = rootView.findViewById(R.id.et_pay_money);
        et_pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A quote needs a checked account; an edit made without one only shows a toast and
                // leaves the earlier totals on screen.
                if (TextUtils.isEmpty(et_game_account.getText().toString()) || !isCheckAccount) {
                    ToastUtil.makeText(mContext, "请先输入有效的平台账号");
                    return;
                }
                //重新设置一些优惠选项
                final7BCount = "0";
                tv_welfare_num.setText("选择福利币");
                tv_welfare_num.setTextColor(Color.parseColor("#909090"));
                payCoupon = null;
                et_game_coupon.setText("选择优惠券");
                et_game_coupon.setTextColor(Color.parseColor("#909090"));
                getOrderMoney();
            }
        });

        rootView.findViewById(R.id.iv_money_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PayMoneyTipsDialog(mContext, mRechargeInfo).show();
            }
        });
        iv_money_text_tips = rootView.findViewById(R.id.iv_money_text_tips);


        et_game_coupon = rootView.findViewById(R.id.et_game_coupon);
        et_game_coupon.setOnClickListener(this);

        tv_welfare_num = rootView.findViewById(R.id.tv_welfare_num);
        tv_welfare_num.setOnClickListener(this);
        rootView.findViewById(R.id.iv_welfare_delete).setOnClickListener(this);
        rootView.findViewById(R.id.iv_welfare_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PayWelfareTipsDialog(mContext, mRechargeInfo).show();
            }
        });
        rootView.findViewById(R.id.mine_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
        // Setup runs on show so that setChannelBean and setGameAccount, called after construction,
        // have taken effect.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setWaterMark(rootView);
                // Without a channel there is nothing to pay for; initGameView and initTips also
                // return early in that case.
                if (mChannelBean == null) {
                    dismiss();
                }

                if (!TextUtils.isEmpty(gameAccount)) {
                    et_game_account.setClickable(false);
                    et_game_account.setEnabled(false);
                    // setText fires the account watcher, which starts a check and disables the
                    // amount field; the flag is then set to true, but the amount stays disabled
                    // until that check answers.
                    et_game_account.setText(gameAccount);
                    isCheckAccount = true;
                } else {
                    // With no preset account, the amount stays locked until a check of a typed
                    // account succeeds.
                    et_pay_money.setClickable(false);
                    et_pay_money.setEnabled(false);
                }
                initGameView();
                initTips();
            }
        });
    }


    /**
     * Applies WaterMarkUtils to each of the five watermark views in the layout.
     */
    void setWaterMark(View rootView) {
        View water1 = rootView.findViewById(R.id.watermark_view1);
        View water2 = rootView.findViewById(R.id.watermark_view2);
        View water3 = rootView.findViewById(R.id.watermark_view3);
        View water4 = rootView.findViewById(R.id.watermark_view4);
        View water5 = rootView.findViewById(R.id.watermark_view5);
        WaterMarkUtils.setWaterMark(water1);
        WaterMarkUtils.setWaterMark(water2);
        WaterMarkUtils.setWaterMark(water3);
        WaterMarkUtils.setWaterMark(water4);
        WaterMarkUtils.setWaterMark(water5);
    }


    void initGameView() {
        if (mChannelBean == null) {
            return;
        }
        GlideUtil.roundCenterCropGif(mChannelBean.getGame_icon(), gameIconIv);
        GlideUtil.roundCenterCropGif(mChannelBean.getIcon(), channelIconIv);
        mChannelBean.getIs_first();

        // Default range hint; getOrderMoney replaces it with the discount for the quoted amount.
        iv_money_text_tips.setText(Html.fromHtml("*该游戏单笔充值金额范围为<font color='#F44236'>1-9999.00</font>元，不同金额对应折扣不同"));
        gameNameTv.setText(mChannelBean.getPlatform_game_name());
        channelNameTv.setText(mChannelBean.getPlatform_name());
    }

    private void initTips() {
        if (mChannelBean == null) {
            return;
        }
        // No callback arrives when no token is stored, because rechargeInfo returns early; errors
        // are ignored, so the tip texts stay as they are in the layout.
        GamePayPresenter.rechargeInfo(mChannelBean.getPlatform_game_id() + "",
                new JsonCallback007<RechargeInfoBean>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(RechargeInfoBean data) {
                        String tips = data.getRecharge_title();
                        payTips.setText(Html.fromHtml(tips));
                        mRechargeInfo = data;
                        String content = data.getRecharge_tip();
                        payContent.setText(Html.fromHtml(content));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Dialog's default back handling only cancels a cancelable dialog; the dismiss that
        // follows closes it in either case.
        super.onBackPressed();
        dismiss();
    }

    /**
     * Shared handler for the coupon, welfare and welfare-delete views. All three are priced
     * against the amount, so an empty amount stops them with a toast.
     */
    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(et_pay_money.getText().toString().trim())) {
            ToastUtil.makeText(view.getContext(), "请先输入充值金额");
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_welfare_num) {
            set7BCoin(false);
        } else if (id == R.id.et_game_coupon) {
            setCoupon();
        } else if (id == R.id.iv_welfare_delete) {
            // Deleting puts the count back to "0" and re-quotes through set7BCoin(true), which
            // leaves it at zero.
            final7BCount = "0";
            tv_welfare_num.setText("选择福利币");
            tv_welfare_num.setTextColor(Color.parseColor("#909090"));
            set7BCoin(true);
        }

    }

    /**
     * Requests a type "1" quote with the current account, amount, coupon and welfare count. It
     * then shows the payable amount, the saving and the discount for a first or repeat charge; for
     * amount 100 and pay_amount 85.50 the saving shown is 14.50.
     */
    public void getOrderMoney() {

        String gameAccount = et_game_account.getText().toString();
        String payMoney = et_pay_money.getText().toString();
        String count7B = TextUtils.isEmpty(final7BCount) ? "0" : final7BCount;
        GamePayPresenter.getOrderMoney(gameAccount, mChannelBean.getPlatform_game_id(), payMoney, payCoupon
                , count7B, new JsonCallback007<QuickRecharge>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(QuickRecharge data) {
                        finalMoneyTv.setText(data.getPay_amount());
                        youhuiMoneyTv.setText(getYouHui(payMoney, data.getPay_amount()));
                        //获取折扣显示
                        String discount = data.getDiscount();
                        int isFirst = data.getIs_first();
                        String userType = "首充";
                        // An is_first of 1 marks a first charge, and any other value is treated as
                        // a repeat charge; this choice sets both the badge and the word used in
                        // the discount hint.
                        if (isFirst == 1) {
                            tv_order_first.setBackgroundResource(R.mipmap.icon_first_logo);
                            tv_order_first.setText("首充");
                            userType = "首充";
                        } else {
                            tv_order_first.setBackgroundResource(R.mipmap.icon_next_logo);
                            tv_order_first.setText("续充");
                            userType = "续充";
                        }

                        iv_money_text_tips.setText(
                                Html.fromHtml("*该金额对应的" + userType + "折扣为<font color='#F44236'>" + discount + "</font>折")
                        );
                    }
                });
    }

    /**
     * Places the order: it checks that both fields are filled, checks the account with the server
     * again, then submits a type "2" request and passes the returned order to Pay007Dialog.
     */
    public void toPay() {
        String account = et_game_account.getText().toString();
        String money = et_pay_money.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(money)) {
            ToastUtil.makeText(getContext(), "游戏帐号或充值金额不能为空");
            return;
        }


        // The order request is sent only if this fresh account check succeeds; a failure shows the
        // error message and stops.
        GamePayPresenter.checkAccount(mChannelBean.getPlatform_game_id() + "", account, new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                String count7B = TextUtils.isEmpty(final7BCount) ? "0" : final7BCount;
                int platformId = mChannelBean.getPlatform_game_id();
                GamePayPresenter.toGamePay(account, platformId
                        , money, payCoupon, count7B, new JsonCallback007<QuickRecharge>() {
                            @Override
                            public void onError(Exception e) {
                                ToastUtil.makeText(mContext, e.getMessage());
                            }

                            @Override
                            public void onResponse(QuickRecharge data) {
                                // A null body counts as a failed order, and no payment dialog
                                // opens.
                                if (data == null) {
                                    ToastUtil.makeText(getContext(), "下单失败");
                                    return;
                                }
                                finalMoneyTv.setText(data.getPay_amount());
                                youhuiMoneyTv.setText(getYouHui(money, data.getPay_amount()));
                                CardOrderBean bean = new CardOrderBean();
                                bean.setTitle("游戏快速充值");
                                bean.setOrder_sn(data.getOrder_sn());
                                bean.setPay_amount(data.getPay_amount());
                                Pay007Dialog pay007Dialog = new Pay007Dialog(getContext());
                                pay007Dialog.setCardOrderBean(bean);
                                pay007Dialog.setGameName(mChannelBean.getPlatform_game_name());
                                pay007Dialog.setAccount(account);
                                // Pay007Dialog gets order type 2 with the order number, amount,
                                // game name and account; its success callback also closes this
                                // dialog.
                                pay007Dialog.setORDER_TYPE(2);
                                pay007Dialog.setDialogCallBack(new DialogCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        dismiss();
                                    }
                                });
                                pay007Dialog.show();
                            }
                        });
            }
        });

    }

    /**
     * Clears the flag and locks the amount before the request, so nothing can be entered while the
     * result is pending. Only a successful response for the account still entered unlocks it again.
     */
    public void checkAccount(String platformId, String account) {
        isCheckAccount = false;
        et_pay_money.setClickable(false);
        et_pay_money.setEnabled(false);
        GamePayPresenter.checkAccount(platformId, account,
                new JsonCallback007<String>() {
                    @Override
                    public void onError(Exception e) {
                        // An answer for an account that has since changed is stale.
                        if (!account.equals(et_game_account.getText().toString())) {
                            return;
                        }
                        isCheckAccount = false;
                        et_pay_money.setClickable(false);
                        et_pay_money.setEnabled(false);
                    }

                    @Override
                    public void onResponse(String s) {
                        if (!account.equals(et_game_account.getText().toString())) {
                            return;
                        }
                        // Unlocking here lets the amount watcher quote again for this account.
                        isCheckAccount = true;
                        et_pay_money.setClickable(true);
                        et_pay_money.setEnabled(true);

                    }
                });
    }

    /**
     * Returns total minus money as exact decimal text, for example "100" and "85.50" give "14.50";
     * any string that is not a decimal number, including an empty one, makes BigDecimal throw
     * NumberFormatException.
     */
    public static String getYouHui(String total, String money) {
        BigDecimal totalDecimal = new BigDecimal(total);
        BigDecimal moneyDecimal = new BigDecimal(money);
        return totalDecimal.subtract(moneyDecimal).toString();
    }

    /**
     * Opens the coupon picker with the current coupon, game id, amount and account. The picked
     * coupon, or null, replaces payCoupon and triggers a new quote.
     */
    public void setCoupon() {
        String money = et_pay_money.getText().toString();
        String gameAccount = et_game_account.getText().toString();
        int platformId = mChannelBean.getPlatform_game_id();

        PayCheckCouponDialog dialog = new PayCheckCouponDialog(mContext);
        dialog.setPayCoupon(payCoupon);
        dialog.setPlatform_game_id(platformId + "");
        dialog.setTotal_amount(money);
        dialog.setAccount(gameAccount);
        dialog.setCouponListener(new PayCheckCouponDialog.CouponListener() {
            @Override
            public void callBack(PayCouponBean bean) {
                payCoupon = bean;
                // A null choice means no coupon applies, so the label turns grey and coupon_id is
                // left out of the next quote.
                if (payCoupon != null) {
                    et_game_coupon.setText(bean.getMessage());
                    // The label shows limit and par value, for example limit 100 and par value 10
                    // give "满100减10".
                    et_game_coupon.setText("满" + payCoupon.getLimit() + "减" + payCoupon.getPar_value());
                    et_game_coupon.setTextColor(Color.parseColor("#F44236"));
                } else {
                    et_game_coupon.setText("暂无优惠券");
                    et_game_coupon.setTextColor(Color.parseColor("#909090"));
                }
                getOrderMoney();
            }
        });
        dialog.show();


    }

    /**
     * Quotes with a welfare amount of "0" to learn the most welfare coins the order can take. When
     * selecting, with isDelete false, that maximum becomes final7BCount and getOrderMoney quotes
     * again with it. When deleting, final7BCount was already reset, so the second quote uses zero.
     */
    public void set7BCoin(boolean isDelete) {
        String gameAccount = et_game_account.getText().toString();
        String money = et_pay_money.getText().toString();
        GamePayPresenter.getOrderMoney(gameAccount, mChannelBean.getPlatform_game_id(), money, payCoupon
                , "0", new JsonCallback007<QuickRecharge>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(QuickRecharge data) {
                        if (!isDelete) {
                            final7BCount = data.getMax_welfare_amount();
                            tv_welfare_num.setText("-￥" + data.getMax_welfare_amount());
                            tv_welfare_num.setTextColor(Color.parseColor("#F44236"));
                        }

                        getOrderMoney();
                    }
                });

    }
}
