/*
 * Collects the recharge details for a game account on a channel, keeps a server price quote in
 * step with the entered amount, coupon and welfare coins, and places the order. Callers set the
 * channel, and optionally the account, before show(). The show listener then fills the header,
 * fetches the recharge tips and locks a preset account. Editing the amount clears the coupon and
 * welfare coins and requests a new quote through getOrderMoney, and choosing either one asks again
 * with the new choice. toPay checks the amount and the five role fields, submits the order and
 * hands the result to Pay007Dialog, whose success also closes this dialog.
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

/**
 * The selection state shared by quoting and ordering is final7BCount plus payCoupon. Every quote
 * or order request reads both at the moment it is sent.
 */
public class GameAccountPayDialog extends BaseDialog implements View.OnClickListener {


    private EditText et_channel_game_role;
    private EditText et_channel_game_server;
    private EditText et_channel_game_product;
    /**
     * Welfare coin amount as the decimal string the server returned, or "0". Readers treat null or
     * empty as "0". The amount watcher and the delete button reset it to "0".
     */
    private String final7BCount;
    /**
     * Chosen coupon, or null for none. It is passed unchanged to both the quote and the order
     * request.
     */
    private PayCouponBean payCoupon;
    private TextView finalMoneyTv;
    private TextView youhuiMoneyTv;
    private EditText et_pay_money;
    private TextView tv_welfare_num;
    private TextView tv_order_first;
    private TextView iv_money_text_tips;
    private TextView et_game_coupon;
    private EditText et_game_account;
    private EditText et_game_pwd;
    private TextView payTips;
    private TextView payContent;

    public void setChannelBean(ChannelBean mChannelBean) {
        this.mChannelBean = mChannelBean;
    }

    /**
     * Must be set before show(). onShow dismisses without it, and getOrderMoney, toPay, setCoupon
     * and set7BCoin all read its platform game id.
     */
    ChannelBean mChannelBean;

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    /**
     * When non-empty, onShow writes it into the account field and disables that field.
     */
    private String gameAccount;
    private ImageView gameIconIv;
    private ImageView channelIconIv;
    private TextView gameNameTv;
    private TextView channelNameTv;

    public GameAccountPayDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        et_game_pwd = rootView.findViewById(R.id.et_game_pwd);
        et_channel_game_server = rootView.findViewById(R.id.et_channel_game_server);
        et_channel_game_role = rootView.findViewById(R.id.et_channel_game_role);
        et_channel_game_product = rootView.findViewById(R.id.et_channel_game_product);
        rootView.findViewById(R.id.iv_channel_account_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayAccountTipsDialog dialog = new PayAccountTipsDialog(mContext, mRechargeInfo);
                dialog.show();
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
            public void afterTextChanged(Editable s) {
                // A coupon or welfare amount picked for the old amount may not fit the new one, so
                // both are cleared and their placeholders and grey colour restored before
                // requoting. This runs on every edit, including clearing the field.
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
            public void onClick(View v) {
                PayMoneyTipsDialog dialog = new PayMoneyTipsDialog(mContext, mRechargeInfo);
                dialog.show();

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
            public void onClick(View v) {

                PayWelfareTipsDialog dialog = new PayWelfareTipsDialog(mContext, mRechargeInfo);
                dialog.show();
            }
        });
        rootView.findViewById(R.id.mine_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        // Runs on each show, so the channel and account setters take effect only if called before
        // show().
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setWaterMark(rootView);
                // dismiss() does not stop the rest of this listener. initGameView and initTips
                // each return at once on a null channel, so nothing below touches it.
                if (mChannelBean == null) {
                    dismiss();
                }
                // Filling the account field starts no quote, because only the amount field has a
                // TextWatcher.
                if (!TextUtils.isEmpty(gameAccount)) {
                    et_game_account.setClickable(false);
                    et_game_account.setEnabled(false);
                    et_game_account.setText(gameAccount);
                }
                initGameView();
                initTips();
            }
        });
    }

    /**
     * Applies WaterMarkUtils to each of the nine watermark views in the layout. It is called from
     * onShow, so this happens again on every show.
     */
    void setWaterMark(View rootView) {
        View waterView1 = rootView.findViewById(R.id.watermark_view1);
        View waterView2 = rootView.findViewById(R.id.watermark_view2);
        View waterView3 = rootView.findViewById(R.id.watermark_view3);
        View waterView4 = rootView.findViewById(R.id.watermark_view4);
        View waterView5 = rootView.findViewById(R.id.watermark_view5);
        View waterView6 = rootView.findViewById(R.id.watermark_view6);
        View waterView7 = rootView.findViewById(R.id.watermark_view7);
        View waterView8 = rootView.findViewById(R.id.watermark_view8);
        View waterView9 = rootView.findViewById(R.id.watermark_view9);

        WaterMarkUtils.setWaterMark(waterView1);
        WaterMarkUtils.setWaterMark(waterView2);
        WaterMarkUtils.setWaterMark(waterView3);
        WaterMarkUtils.setWaterMark(waterView4);
        WaterMarkUtils.setWaterMark(waterView5);
        WaterMarkUtils.setWaterMark(waterView6);
        WaterMarkUtils.setWaterMark(waterView7);
        WaterMarkUtils.setWaterMark(waterView8);
        WaterMarkUtils.setWaterMark(waterView9);
    }

    void initGameView() {
        if (mChannelBean == null) return;
        GlideUtil.roundCenterCropGif(mChannelBean.getGame_icon(), gameIconIv);
        GlideUtil.roundCenterCropGif(mChannelBean.getIcon(), channelIconIv);
        // A fixed hint shown until the first quote arrives. getOrderMoney then replaces it with
        // the discount for the entered amount.
        iv_money_text_tips.setText(Html.fromHtml("*该游戏单笔充值金额范围为1<font color='#F44236'>1-9999.00</font>元，不同金额对应折扣不同"));
        gameNameTv.setText(mChannelBean.getPlatform_game_name());
        channelNameTv.setText(mChannelBean.getPlatform_name());
    }


    private void initTips() {
        if (mChannelBean == null) {
            return;
        }
        // The game id is sent as a string. Errors are ignored, so the tip views keep their layout
        // text.
        GamePayPresenter.rechargeInfo("" + mChannelBean.getPlatform_game_id(), new JsonCallback007<RechargeInfoBean>() {
            @Override
            public void onResponse(RechargeInfoBean bean) {
                String payTipsStr = bean.getRecharge_title();
                payTips.setText(Html.fromHtml(payTipsStr));
                mRechargeInfo = bean;

                String payContentStr = bean.getRecharge_tip();
                payContent.setText(Html.fromHtml(payContentStr));
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Stays null until the rechargeInfo response arrives. The account, amount and welfare tip
     * dialogs take whatever value it holds when tapped, so one opened earlier receives null.
     */
    private RechargeInfoBean mRechargeInfo;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The coupon, welfare and delete actions all price against the entered amount, so an empty
        // or whitespace-only amount stops every one of them with a toast.
        if (TextUtils.isEmpty(et_pay_money.getText().toString().trim())) {
            ToastUtil.makeText(v.getContext(), "请先输入充值金额");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_welfare_num:
                set7BCoin(false);
                break;
            case R.id.et_game_coupon:
                setCoupon();
                break;
            // final7BCount must be "0" before set7BCoin(true), because that path skips storing a
            // new amount and its final getOrderMoney reads the cleared value.
            case R.id.iv_welfare_delete:
                final7BCount = "0";
                tv_welfare_num.setText("选择福利币");
                tv_welfare_num.setTextColor(Color.parseColor("#909090"));
                set7BCoin(true);
                break;
            default:
        }
    }

    @Override
    public int getLayout() {
        return R.layout.game_pay_dialog_account;
    }

    /**
     * Requests a quote for the current amount, coupon and welfare coins and shows the payable
     * amount, the saving and the discount. Errors, and quotes for an amount since changed, are
     * ignored and the last values stay on screen.
     */
    public void getOrderMoney() {
        String account = et_game_account.getText().toString();
        String payCount = et_pay_money.getText().toString();

        // Null or empty welfare state is sent as "0". For example, right after the watcher reset
        // it the request carries "0".
        String welfareCount = TextUtils.isEmpty(final7BCount) ? "0" : final7BCount;
        GamePayPresenter.getOrderMoney(account, mChannelBean.getPlatform_game_id(), payCount, payCoupon, welfareCount, new JsonCallback007<QuickRecharge>() {
            @Override
            public void onResponse(QuickRecharge quickRecharge) {
                // A quote for an amount that has since changed is stale.
                if (!payCount.equals(et_pay_money.getText().toString())) {
                    return;
                }
                finalMoneyTv.setText(quickRecharge.getPay_amount());
                // payCount here equals the current field text, because of the stale check above.
                // The saving is the entered amount minus the server's payable amount.
                youhuiMoneyTv.setText(getYouHui(payCount, quickRecharge.getPay_amount()));
                String discount = quickRecharge.getDiscount();
                int isFirst = quickRecharge.getIs_first();
                String firstText = "首充";
                // An is_first of 1 selects the first-charge badge and word. Any other value
                // selects the renewal ones, and that word is reused in the discount hint below.
                if (isFirst == 1) {
                    tv_order_first.setBackgroundResource(R.mipmap.icon_first_logo);
                    tv_order_first.setText("首充");
                    firstText = "首充";
                } else {
                    tv_order_first.setBackgroundResource(R.mipmap.icon_next_logo);
                    tv_order_first.setText("续充");
                    firstText = "续充";

                }
                iv_money_text_tips.setText(Html.fromHtml("*该金额对应的" + firstText + "折扣为<font color='#F44236'>" + discount + "</font>折"));
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Validates the input, then creates the order. The entered amount is checked without trimming,
     * unlike the check in onClick.
     */
    public void toPay() {
        String payCount = et_pay_money.getText().toString();
        if (TextUtils.isEmpty(payCount)) {
            ToastUtil.makeText(getContext(), "请输入充值金额");
            return;
        }

        String account = et_game_account.getText().toString();
        String pwd = et_game_pwd.getText().toString();
        String server = et_channel_game_server.getText().toString();
        String role = et_channel_game_role.getText().toString();
        String product = et_channel_game_product.getText().toString();
        // Account, password, server, role and product must all be non-empty. Empty strings are the
        // only thing rejected, so whitespace passes.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(server) || TextUtils.isEmpty(role) || TextUtils.isEmpty(product)) {
            ToastUtil.makeText(getContext(), "充值游戏的角色信息都需要填写");
            return;
        }
        String welfareCount = TextUtils.isEmpty(final7BCount) ? "0" : final7BCount;
        GamePayPresenter.shangHaoPay(account, mChannelBean.getPlatform_game_id(), payCount, payCoupon, welfareCount, pwd, server, role, product, new JsonCallback007<QuickRecharge>() {
            @Override
            public void onResponse(QuickRecharge quickRecharge) {
                // A null result gets a toast and no payment dialog. Transport errors reach onError
                // and are ignored silently.
                if (quickRecharge == null) {
                    ToastUtil.makeText(getContext(), "下单失败");
                    return;
                }
                // Refreshes the payable amount and saving from the order's own figures before the
                // payment dialog opens.
                finalMoneyTv.setText(quickRecharge.getPay_amount());
                youhuiMoneyTv.setText(getYouHui(payCount, quickRecharge.getPay_amount()));
                CardOrderBean bean = new CardOrderBean();
                bean.setTitle("上号充值");
                bean.setOrder_sn(quickRecharge.getOrder_sn());
                bean.setPay_amount(quickRecharge.getPay_amount());
                Pay007Dialog dialog = new Pay007Dialog(getContext());
                dialog.setCardOrderBean(bean);

                dialog.setGameName(mChannelBean.getPlatform_game_name());
                dialog.setAccount(account);
                dialog.setORDER_TYPE(2);
                // Closing this dialog on payment success ends the whole recharge flow. If payment
                // fails, this dialog stays open with its inputs kept.
                dialog.setDialogCallBack(new DialogCallBack() {
                    @Override
                    public void onSuccess() {
                        dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Both arguments must be plain decimal strings, because BigDecimal throws
     * NumberFormatException on empty or non-numeric text. The result keeps the larger scale, so
     * "100" and "92.50" give "7.50". If the payable amount exceeds the entered amount, the result
     * is negative.
     */
    public static String getYouHui(String payCount, String finalPayCount) {
        BigDecimal payDecimal = new BigDecimal(payCount);
        BigDecimal finalPayDecimal = new BigDecimal(finalPayCount);
        return payDecimal.subtract(finalPayDecimal).toString();
    }


    /**
     * Opens the coupon picker with the current coupon, game id, amount and account, so it can mark
     * the current choice and filter by amount. The picker's choice replaces payCoupon and triggers
     * a requote.
     */
    public void setCoupon() {
        String payCount = et_pay_money.getText().toString();
        int platform_game_id = mChannelBean.getPlatform_game_id();
        String account = et_game_account.getText().toString();
        PayCheckCouponDialog dialog = new PayCheckCouponDialog(mContext);
        dialog.setPayCoupon(payCoupon);
        dialog.setPlatform_game_id(platform_game_id + "");
        dialog.setTotal_amount(payCount);
        dialog.setAccount(account);
        dialog.setCouponListener(new PayCheckCouponDialog.CouponListener() {
            @Override
            public void callBack(PayCouponBean payCouponBean) {
                payCoupon = payCouponBean;
                if (payCoupon != null) {
                    // The message is overwritten at once by the next line. The label ends up built
                    // from the coupon's limit and par value.
                    et_game_coupon.setText(payCouponBean.getMessage());
                    et_game_coupon.setText("满" + payCoupon.getLimit() + "减" + payCoupon.getPar_value());
                    et_game_coupon.setTextColor(Color.parseColor("#F44236"));

                } else {
                    // A null callback means no coupon. payCoupon becomes null and the label
                    // switches to the grey "none" text, not the original placeholder.
                    et_game_coupon.setText("暂无优惠券");
                    et_game_coupon.setTextColor(Color.parseColor("#909090"));
                }
                getOrderMoney();
            }
        });
        dialog.show();
    }

    /**
     * Fills in welfare coins automatically with the most the server allows. When isDelete is true
     * it only requotes with the already-cleared amount. Each call makes two requests in a row: one
     * to learn the maximum, then getOrderMoney for the final price.
     */
    public void set7BCoin(boolean isDelete) {
        String account = et_game_account.getText().toString();
        String payCount = et_pay_money.getText().toString();
        // Welfare "0" is sent here so the returned maximum does not depend on any welfare amount
        // already applied. The current coupon still counts.
        GamePayPresenter.getOrderMoney(account, mChannelBean.getPlatform_game_id(), payCount, payCoupon, "0", new JsonCallback007<QuickRecharge>() {
            @Override
            public void onResponse(QuickRecharge quickRecharge) {
                if (!isDelete) {
                    // The maximum becomes the applied amount. For example, a returned maximum of
                    // "5.00" shows the deduction label with 5.00 and sends "5.00" in the next
                    // quote.
                    final7BCount = quickRecharge.getMax_welfare_amount();
                    tv_welfare_num.setText("-￥" + quickRecharge.getMax_welfare_amount());
                    tv_welfare_num.setTextColor(Color.parseColor("#F44236"));

                }
                // Requotes with the updated final7BCount so the payable amount and saving include
                // the welfare deduction. If the first request fails, neither this step nor the
                // label update runs.
                getOrderMoney();
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

}
