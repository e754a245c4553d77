/*
 * Runs a quick-recharge flow in a dialog: the user picks a game from a search list, then a
 * recharge channel for that game, then enters an account, and the account is checked before a
 * payment dialog opens. The selected game and channel live in mGameBean and mChannelBean. Every
 * picker callback writes one of these fields and then calls a redraw method, either
 * setGameViewData or setChannelViewData, to rebuild its part of the screen. The order is enforced
 * at each step: the channel picker needs a game, the account tips need a channel, and the next
 * button needs both plus a non-empty account. Choosing a new game clears the channel, so a channel
 * from the previous game is never carried over.
 */
package com.pelvitec.sy.plugin.quickpay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentLinearLayout;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.game.bean.ChannelBean;
import com.pelvitec.sy.plugin.game.pay.GameAccountPayDialog;
import com.pelvitec.sy.plugin.game.pay.GamePayDialog;
import com.pelvitec.sy.plugin.game.pay.GamePayPresenter;
import com.pelvitec.sy.plugin.game.pay.PayAccountTipsDialog;
import com.pelvitec.sy.plugin.game.pay.bean.RechargeInfoBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;
import com.pelvitec.sy.utils.WaterMarkUtils;

public class QuickPayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Null until a channel is picked in GameChannelDialog, and reset to null whenever a new game
     * is chosen. The tips button and the next button both check it.
     */
    ChannelBean mChannelBean;
    /**
     * Game chosen in PaySearchListDialog. The channel picker refuses to open while it is null,
     * because channels are requested by this game's id.
     */
    FindGameBean mGameBean;
    private TextView item_game_youhuiquan;
    private TextView item_game_huodong;
    private TextView gameNameTx;
    private TextView typeName;
    private TextView tv_list_game_discount;
    private ImageView gameIcon;
    private TextView tv_channel_account;
    private PercentLinearLayout channelGroup;
    private View viewBg;
    /**
     * quick_pay_to_search_1 and quick_pay_to_search_2 open the same search dialog. setGameViewData
     * shows _1 while no game is chosen and _2 once one is.
     */
    private View quick_pay_to_search_1;
    private View quick_pay_to_search_2;
    private View quick_pay_bg_1;
    private View quick_pay_bg_2;
    /**
     * Created lazily on first use and then reused, so its selection listener is registered only
     * once.
     */
    private PaySearchListDialog searchDialog;

    public QuickPayDialog(Context context) {
        super(context);

    }


    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickPayDialog.this.dismiss();
            }
        });
        viewBg = view.findViewById(R.id.quick_bg);
        tv_channel_account = view.findViewById(R.id.et_pay_channel_account);
        quick_pay_bg_1 = view.findViewById(R.id.quick_pay_bg_1);
        quick_pay_bg_2 = view.findViewById(R.id.quick_pay_bg_2);
        quick_pay_to_search_1 = view.findViewById(R.id.quick_pay_to_search_1);
        quick_pay_to_search_2 = view.findViewById(R.id.quick_pay_to_search_2);
        quick_pay_to_search_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSearchDialog();
            }
        });
        quick_pay_to_search_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSearchDialog();
            }
        });
        // Needs a channel first. It then fetches recharge info for that channel's platform game id
        // and shows the result in PayAccountTipsDialog.
        view.findViewById(R.id.iv_account_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelBean == null) {
                    ToastUtil.makeText(mContext, "请选择充值渠道");
                    return;
                }
                // The numeric id is concatenated with "" because the presenter takes it as a
                // string.
                GamePayPresenter.rechargeInfo("" + mChannelBean.getPlatform_game_id(), new JsonCallback007<RechargeInfoBean>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(RechargeInfoBean data) {
                        PayAccountTipsDialog tipsDialog = new PayAccountTipsDialog(mContext, data);
                        tipsDialog.show();
                    }
                });
            }
        });
        initGameView(view);
        channelGroup = view.findViewById(R.id.quick_channel_group);
        // On a pick, the callback stores the channel and redraws the channel row immediately.
        quick_pay_bg_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGameBean != null) {
                    GameChannelDialog dialog = new GameChannelDialog(mContext);
                    dialog.setGameId("" + mGameBean.getGame_id());
                    dialog.setChannelGameListener(new ChannelGameListener() {
                        @Override
                        public void callBack(ChannelBean channelBean) {
                            mChannelBean = channelBean;
                            setChannelViewData();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.makeText(mContext, "请先选择想充值的游戏");
                }

            }
        });
        view.findViewById(R.id.quick_pay_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that an account of only spaces counts as empty and is rejected below.
                String channelAccount = tv_channel_account.getText().toString().trim();
                if (mGameBean == null) {
                    ToastUtil.makeText(mContext, "请选择充值游戏");
                    return;
                }
                if (mChannelBean == null) {
                    ToastUtil.makeText(mContext, "请选择充值渠道");
                    return;
                }

                if (TextUtils.isEmpty(channelAccount)) {
                    ToastUtil.makeText(mContext, "请输入充值账号");
                    return;
                }
                // Snapshot of the channel, so the asynchronous reply uses the channel that was
                // actually checked, even if mChannelBean changes before the reply arrives.
                final ChannelBean checked = mChannelBean;
                GamePayPresenter.checkAccount("" + checked.getPlatform_game_id(), channelAccount, new JsonCallback007<String>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }

                    // Only a successful reply moves the flow on, and the returned string is not
                    // read. A recharge_method of 3 opens GameAccountPayDialog; every other value
                    // opens GamePayDialog. Both get the checked channel and the trimmed account.
                    @Override
                    public void onResponse(String data) {
                        /**
                         * 1自动发货  2人工发货  3上号
                         */
                        if (checked.getRecharge_method() == 3) {
                            // The context comes from the clicked view captured by the enclosing
                            // onClick.
                            GameAccountPayDialog dialog = new GameAccountPayDialog(v.getContext());
                            dialog.setChannelBean(checked);
                            dialog.setGameAccount(channelAccount);
                            dialog.show();
                        } else {
                            GamePayDialog dialog = new GamePayDialog(v.getContext());
                            dialog.setChannelBean(checked);
                            dialog.setGameAccount(channelAccount);
                            dialog.show();
                        }


                    }
                });
            }
        });
        View dialog_group_bg1 = view.findViewById(R.id.dialog_group_bg1);
        View dialog_group_bg2 = view.findViewById(R.id.dialog_group_bg2);
        View dialog_group_bg3 = view.findViewById(R.id.dialog_group_bg3);
        // Runs on every show. It watermarks the three background groups and redraws the channel
        // area from mChannelBean, so the first show displays the empty placeholder before any
        // channel is picked.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WaterMarkUtils.setWaterMark(dialog_group_bg1);
                WaterMarkUtils.setWaterMark(dialog_group_bg2);
                WaterMarkUtils.setWaterMark(dialog_group_bg3);
                setChannelViewData();
            }
        });
    }

    private void initGameView(View view) {
        gameIcon = view.findViewById(R.id.item_find_game_icon);
        gameNameTx = view.findViewById(R.id.item_game_name);
        typeName = view.findViewById(R.id.item_game_type_name);
        item_game_youhuiquan = view.findViewById(R.id.item_game_youhuiquan);
        item_game_huodong = view.findViewById(R.id.item_game_huodong);
        tv_list_game_discount = view.findViewById(R.id.tv_list_game_discount);
    }

    /**
     * Picking a game stores it, refreshes the game header, then clears the channel and redraws
     * that area as the empty placeholder. The clear comes before the redraw so the old game's
     * channel is not shown.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new PaySearchListDialog(mContext);
            searchDialog.setListener(new SearchGameListener() {
                @Override
                public void callBack(FindGameBean bean) {
                    mGameBean = bean;
                    setGameViewData();
                    mChannelBean = null;
                    setChannelViewData();
                }
            });
        }
        // Prevents a second show call while the dialog is already visible, for example when both
        // search entries are tapped.
        if (!searchDialog.isShowing()) {
            searchDialog.show();
        }

    }

    /**
     * The null branch only swaps the search entries back. Name, icon, badges and discount keep
     * whatever text they last had.
     */
    void setGameViewData() {

        if (mGameBean != null) {
            quick_pay_to_search_2.setVisibility(View.VISIBLE);
            quick_pay_to_search_1.setVisibility(View.GONE);
            gameNameTx.setText(mGameBean.getGame_name());
            // When is_bt equals "正常", only the type is shown. Otherwise the two are joined: type
            // "RPG" with is_bt "X" displays "RPG·X".
            if (TextUtils.equals("正常", mGameBean.getIs_bt())) {
                typeName.setText(mGameBean.getType());
            } else {
                typeName.setText(mGameBean.getType() + "·" + mGameBean.getIs_bt());
            }
            GlideUtil.roundCenterCropGif(mGameBean.getIcon(), gameIcon);
            // Each badge is shown only for a count above zero; a count of zero or less hides it.
            if (mGameBean.getCoupon_num() > 0) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(View.GONE);
            }
            if (mGameBean.getActivities_num() > 0) {
                item_game_huodong.setVisibility(View.VISIBLE);
            } else {
                item_game_huodong.setVisibility(View.GONE);
            }
            // The discount value is followed by "折", so a discount of 5 displays "5折".
            tv_list_game_discount.setText(mGameBean.getDiscount() + "折");
        } else {
            quick_pay_to_search_1.setVisibility(View.VISIBLE);
            quick_pay_to_search_2.setVisibility(View.GONE);

        }
    }

    /**
     * Clears the group first, so the group holds at most one child: either the selected channel's
     * row or the empty placeholder.
     */
    private void setChannelViewData() {

        if (mChannelBean != null) {
            channelGroup.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(R.layout.quickpay_channel_list_item, null);
            // Made non-clickable so this display-only row does not consume taps itself.
            view.findViewById(R.id.rl_item_channel_item).setClickable(false);
            TextView typeText = view.findViewById(R.id.quick_pay_type);
            ImageView channelIcon = view.findViewById(R.id.item_channel_icon);
            TextView gameNameText = view.findViewById(R.id.item_game_name);
            ImageView typeIcon = view.findViewById(R.id.iv_game_type_icon);
            TextView firstText = view.findViewById(R.id.iv_my_game_first_content);
            TextView nextText = view.findViewById(R.id.iv_my_game_next_content);
            // The space view is hidden in this single-row display.
            view.findViewById(R.id.quick_channel_space).setVisibility(View.GONE);
            GlideUtil.roundCenterCropDraw(mChannelBean.getIcon(), channelIcon);
            gameNameText.setText(mChannelBean.getPlatform_game_name());
            firstText.setText(mChannelBean.getFirst() + "折");
            nextText.setText(mChannelBean.getNext() + "折");
            //1安卓  3H5
            int os = mChannelBean.getOs();
            // An os value other than 1 or 3 leaves the type icon's background untouched.
            if (os == 1) {
                typeIcon.setBackgroundResource(R.mipmap.icon_android_logo_007);
            } else if (os == 3) {
                typeIcon.setBackgroundResource(R.mipmap.icon_h5_logo_007);
            }
            //1自动发货  2人工发货  3上号
            int recharge_method = mChannelBean.getRecharge_method();
            // Any recharge_method outside 1 to 3, including 0, falls through to the "审核" label.
            if (recharge_method == 1) {
                typeText.setText("自动");
            } else if (recharge_method == 2) {
                typeText.setText("人工");
            } else if (recharge_method == 3) {
                typeText.setText("上号");
            } else {
                typeText.setText("审核");
            }
            channelGroup.addView(view);
        } else {
            channelGroup.removeAllViews();
            View view = LayoutInflater.from(mContext).inflate(R.layout.quickpay_channel_list_item_empty, null);
            channelGroup.addView(view);
        }


    }


    @Override
    public void onClick(View v) {


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    /**
     * Layout resource that supplies every view id looked up in initView.
     */
    @Override
    public int getLayout() {
        return R.layout.quick_pay_dialog;
    }
}
