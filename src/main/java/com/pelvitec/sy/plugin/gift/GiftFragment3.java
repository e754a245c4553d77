/*
 * Shows a card purchase page: a header that depends on login, up to three priced card options, a
 * buy button and a tips list that scrolls by itself. refresh either loads the user info or fills a
 * guest header, and both paths end in getVipCard; the logged-in path gets there only after the
 * info arrives. getVipCard binds cards to the option views and clicks one of them. That click runs
 * setClickMoney, which recolours prices through mViewVipCardInfoMap and sets mCurrentVipCardInfo
 * for toVipPay. refresh ignores calls within 1 second of its last run and getVipCard within 3
 * seconds, so its many callers can overlap.
 */
package com.pelvitec.sy.plugin.gift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.gift.bean.UserTask;
import com.pelvitec.sy.plugin.gift.bean.VipCardInfo;
import com.pelvitec.sy.plugin.gift.news.NewUserDialog;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.NameVerifyDialog;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.LayoutUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class GiftFragment3 extends BaseFragment implements View.OnClickListener {
    private Context context;
    private TextView gift_default_day_tv;
    private TextView gift_rule_tv;
    private Button gift_default_by_bt;
    private TextView gift_default_user_name_tv;
    private TextView gift_default_user_state_tv;
    private TextView gift_default_title_tv;
    private TextView gift_default_xkzs_skip_search_game;
    private String clickMoney;
    private View gift_default_select_one;
    private View gift_default_select_tow;
    private View gift_default_select_three;
    private View gift_zxk_bg;
    private ImageView gift_default_icon_iv;
    private ImageView gift_default_xkzs_iv;
    private TextView gift_default_first_tv;
    private TextView gift_default_day_dest_tv;
    /**
     * Maps each option view to the card bound to it. setViewData fills it and setClickMoney reads
     * it. Entries are only overwritten, never removed, so an option keeps its old card when a
     * later response has fewer items.
     */
    private Map<View, VipCardInfo> mViewVipCardInfoMap;
    /**
     * Set only by setClickMoney for an option that has a card, so it stays null until then. While
     * it is null, toVipPay sends no order even for age status 2.
     */
    private VipCardInfo mCurrentVipCardInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_gift_3;
    }

    /**
     * Returns the view's context captured in onViewCreated, so it is null before the view exists.
     */
    @Override
    public Context getContext() {
        return context;
    }

    private TipsAdapter tipsAdapter;
    private RecyclerView tipsRecyclerView;
    private Handler mHandler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set first because setClickMoney and setViewData resolve option ids through getContext().
        context = view.getContext();
        // Created before initViewDefault, whose refresh can lead to getVipCard filling it.
        mViewVipCardInfoMap = new HashMap<>();
        initViewDefault(view);
        initView(view);
        // getViewData also reaches refresh through loadChildView. That second call usually returns
        // at once, since initViewDefault refreshed less than a second earlier.
        getViewData();
    }

    private void initView(View view) {
        tipsRecyclerView = view.findViewById(R.id.tips_recyclerView);
        tipsRecyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(mContext));
        view.findViewById(R.id.gift_yaoqing).setOnClickListener(this);
        view.findViewById(R.id.gift_xinren).setOnClickListener(this);
        view.findViewById(R.id.gift_daka).setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getViewData();
        } else {
            mHandler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * On success it swaps in a new adapter and schedules the first step 5 seconds out. A null
     * result or an error schedules nothing. The page refresh through loadChildView runs without
     * waiting for this request.
     */
    private void getViewData() {
        GiftPresenter.getUserTaskLog(new HttpCallBack<UserTask>() {
            @Override
            public void onSuccess(UserTask data) {
                if (data != null) {
                    tipsAdapter = new TipsAdapter();
                    tipsAdapter.setData(data.getLists());
                    tipsRecyclerView.setAdapter(tipsAdapter);
                    mHandler.postDelayed(scrollRunnable, 5000);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        loadChildView();
    }

    // Scrolls the tips list one item every 5 seconds and reloads once the end is reached
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsAdapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) tipsRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Example: 3 tips with one visible, first visible 1 scrolls to 2, then 2 >= 3-1
                // refetches. No visible item gives -1, which also refetches.
                if (firstVisibleItemPosition >= tipsRecyclerView.getAdapter().getItemCount() - 1) {
                    getViewData();
                    return;
                }
                tipsRecyclerView.smoothScrollToPosition(firstVisibleItemPosition + 1);
                mHandler.postDelayed(this, 5000);
            }
        }
    };

    private void initItem() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll step holds the old views and reposts itself; it ends with them.
        mHandler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChildView();
        // The resume event goes to the default EventBus after the page refresh has been requested.
        EventBus.getDefault().post(new ActivityLife(ActivityLife.onActivityResumed));
    }

    /**
     * Goes through getData to refresh, so the 1-second gap in refresh applies to every caller
     * here.
     */
    private void loadChildView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        if (!Constants007.isLogin) {
            LoginActivity007.toActivity(mContext);
            return;
        }
        int id = v.getId();
        if (id == R.id.gift_yaoqing) {
            SYPluginActivity.toActivity(mContext, FragmentType.SHARE, null);
        } else if (id == R.id.gift_xinren) {
            Dialog dialog = new NewUserDialog(mContext);
            // However the dialog closes, dismissing it refreshes the page, subject to the 1-second
            // gap.
            dialog.setOnDismissListener(d -> {
               loadChildView();
            });
            dialog.show();
        } else if (id == R.id.gift_daka) {
            SYPluginActivity.toActivity(v.getContext(), FragmentType.DAY_TASK, null);
        }
    }

    private void initViewDefault(View view) {
        gift_default_day_tv = view.findViewById(R.id.gift_default_day_tv);
        gift_default_day_dest_tv = view.findViewById(R.id.gift_default_day_dest_tv);
        gift_zxk_bg = view.findViewById(R.id.gift_zxk_bg);
        gift_default_xkzs_iv = view.findViewById(R.id.gift_default_xkzs_iv);
        gift_default_first_tv = view.findViewById(R.id.gift_default_first_tv);
        gift_default_icon_iv = view.findViewById(R.id.gift_default_icon_iv);
        gift_default_select_one = view.findViewById(R.id.gift_default_select_one);
        gift_default_select_tow = view.findViewById(R.id.gift_default_select_tow);
        gift_default_select_three = view.findViewById(R.id.gift_default_select_three);

        gift_default_user_name_tv = view.findViewById(R.id.gift_default_user_name_tv);
        gift_default_user_state_tv = view.findViewById(R.id.gift_default_user_state_tv);

        gift_default_title_tv = view.findViewById(R.id.gift_default_title_tv);
        gift_default_xkzs_skip_search_game = view.findViewById(R.id.gift_default_xkzs_skip_search_game);

        gift_default_by_bt = view.findViewById(R.id.gift_default_by_bt);
        gift_rule_tv = view.findViewById(R.id.gift_rule_tv);
        gift_rule_tv.setOnClickListener(v -> {
            SYPluginActivity.toActivity(v.getContext(), FragmentType.CARD_DESC, null);
        });
        // Buys the option last selected. Login is checked here and again inside toVipPay.
        gift_default_by_bt.setOnClickListener(v -> {
            if (Constants007.isLogin) {
                toVipPay(mCurrentVipCardInfo);
            } else {
                LoginActivity007.toActivity(v.getContext());
            }
        });
        gift_default_xkzs_skip_search_game.setOnClickListener(v -> {
            SYPluginActivity.toActivity(v.getContext(), FragmentType.VIP_CARD_GAME, null);
        });

        // refresh enables this view only in the guest state and initLoginData disables it, so taps
        // reach this listener only while logged out.
        gift_default_user_name_tv.setOnClickListener(v -> {
            if (!Constants007.isLogin) {
                LoginActivity007.toActivity(v.getContext());
            }
        });
        // Each option gets its own listener from setSelectOnClick, and all three behave the same.
        gift_default_select_one.setOnClickListener(setSelectOnClick());
        gift_default_select_tow.setOnClickListener(setSelectOnClick());
        gift_default_select_three.setOnClickListener(setSelectOnClick());

        refresh();
    }

    private View.OnClickListener setSelectOnClick() {
        // The listener resets all three backgrounds before highlighting the tapped one, so exactly
        // one option looks selected. When the option has no card, setClickMoney returns "unknow"
        // and the button shows that text as its price.
        return v -> {
            gift_default_select_one.setBackgroundResource(R.drawable.zxk_white_bg_7dp);
            gift_default_select_tow.setBackgroundResource(R.drawable.zxk_white_bg_7dp);
            gift_default_select_three.setBackgroundResource(R.drawable.zxk_white_bg_7dp);
            v.setBackgroundResource(R.drawable.zxk_yellow_bg_solid_gray_7dp);
            clickMoney = setClickMoney(v);
            gift_default_by_bt.setText(String.format("￥%s 立即购买", clickMoney));
        };
    }

    private void refresh() {
        // Example: calls at 0 ms and 600 ms run once, because the second is within 1000 ms. A call
        // at 1200 ms runs again.
        if (System.currentTimeMillis() - mLastRefresh < 1000) {
            return;
        }
        mLastRefresh = System.currentTimeMillis();

        // The header and the options update only when the user info arrives. On error neither is
        // reloaded by this call.
        if (Constants007.isLogin) {
            MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
                @Override
                public void onSuccess(MineBean data) {
                    initLoginData(data);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } else {
            // In the guest state the header is filled at once and the cards load without waiting
            // for any user data.
            gift_zxk_bg.setBackgroundResource(R.mipmap.game_zxk_gray);
            gift_default_title_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_name_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_state_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_name_tv.setText("立即登录");
            gift_default_user_state_tv.setText("登录后查看会员卡状态");
            gift_default_user_name_tv.setEnabled(true);

            gift_default_icon_iv.setImageResource(R.mipmap.mine_home_icon);
            gift_default_xkzs_iv.setVisibility(View.VISIBLE);
            gift_default_first_tv.setVisibility(View.VISIBLE);

            getVipCard();
        }
    }

    private void initLoginData(MineBean data) {
        String tips = "";
        int day = 0;
        try {
            // A null, empty or non-integer value such as "12.5" throws here. The exception is
            // caught, so day stays 0 and the header takes the not-activated look.
            day = Integer.parseInt(data.getVip_card_day());
        } catch (Exception e) {

        }
        if (day > 0) {
            tips = String.format("VIP剩余%s天", day);
            gift_zxk_bg.setBackgroundResource(R.mipmap.game_zxk_king);
            gift_default_title_tv.setTextColor(getResources().getColor(R.color.jy_text_color_31));
            gift_default_user_name_tv.setTextColor(getResources().getColor(R.color.jy_text_color_31));
            gift_default_user_state_tv.setTextColor(getResources().getColor(R.color.jy_text_color_31));
        } else {
            gift_zxk_bg.setBackgroundResource(R.mipmap.game_zxk_gray);
            gift_default_title_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_name_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_state_tv.setTextColor(getResources().getColor(R.color.jy_white));
            tips = "您还未开通尊享卡";
        }
        gift_default_user_name_tv.setText(data.getNickname());
        gift_default_user_state_tv.setText(tips);
        // Disabling the name stops its login tap while logged in.
        gift_default_user_name_tv.setEnabled(false);

        // TextUtils.isEmpty treats null the same as an empty string, so both show the default
        // icon.
        if (TextUtils.isEmpty(data.getHead_img())) {
            gift_default_icon_iv.setImageResource(R.mipmap.mine_home_icon);
        } else {
            GlideUtil.roundCenterCropNormal(data.getHead_img(), gift_default_icon_iv);
        }
        getVipCard();
    }

    /**
     * Resets the price and currency sign of every mapped option to dark gray, then highlights the
     * clicked option's. Returns the first-purchase price when is_first is set, otherwise the
     * regular price. Returns "unknow" for an option that has no card (none are loaded, or fewer
     * than three), and "0" if reading the card throws.
     */
    private String setClickMoney(View view) {
        if (mViewVipCardInfoMap == null || !mViewVipCardInfoMap.containsKey(view)) return "unknow";
        Set<View> views = mViewVipCardInfoMap.keySet();
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            View next = iterator.next();
            VipCardInfo vipCardInfo = mViewVipCardInfoMap.get(next);

            // Ids are looked up by names built from the card index. For example, index "2" gives
            // gift_default_sign_2_tv and gift_default_money_2_tv.
            TextView tvSignClick = next.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_sign_%s_tv", vipCardInfo.getIndex())));
            //设置选择的money
            TextView tvClick = next.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_money_%s_tv", vipCardInfo.getIndex())));

            tvClick.setTextColor(Color.parseColor("#393939"));
            tvSignClick.setTextColor(Color.parseColor("#393939"));
        }
        //获取选择的money
        VipCardInfo vipCardInfo = mViewVipCardInfoMap.get(view);
        TextView tvClick = view.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_money_%s_tv", vipCardInfo.getIndex())));

        TextView tvSignClick = view.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_sign_%s_tv", vipCardInfo.getIndex())));
        tvSignClick.setTextColor(Color.parseColor("#D6A652"));
        // %S prints the card name in upper case.
        gift_default_day_tv.setText(String.format("%S包含", vipCardInfo.getName()));
        // The description is parsed as HTML, so its markup shows as styled text.
        gift_default_day_dest_tv.setText(Html.fromHtml(vipCardInfo.getDesc()));
        try {
            // Set before the price is read, so the card becomes current even when this method
            // returns "0".
            mCurrentVipCardInfo = vipCardInfo;
            tvClick.setTextColor(Color.parseColor("#D6A652"));
            if (vipCardInfo.is_first()) {
                return vipCardInfo.getFirst_price();
            } else {
                return vipCardInfo.getPrice();
            }
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * Starts at 0, so the first refresh always runs.
     */
    private long mLastRefresh = 0;

    public void getData() {
        refresh();
    }

    private long lastRequestTime = 0l;

    private void getVipCard() {
        // After a success, calls within 3000 ms are dropped. onError resets the time to 0, so a
        // failed request can be retried at once.
        if (System.currentTimeMillis() - lastRequestTime < 3000) return;
        lastRequestTime = System.currentTimeMillis();
        GiftPresenter.getVipCardInfo(new HttpCallBack<List<VipCardInfo>>() {
            @Override
            public void onSuccess(List<VipCardInfo> data) {
                // Indexes are 1-based strings. Only the first three cards get a view and a map
                // entry, and only card 1's is_first toggles the first-purchase badges. With an
                // empty list, nothing is bound and option one is clicked anyway. Unless an earlier
                // response mapped that option, the button then shows "unknow".
                int i = 0;
                for (VipCardInfo d : data) {
                    i++;
                    d.setIndex("" + i);
                    if (i == 1) {
                        if (d.is_first()) {
                            gift_default_xkzs_iv.setVisibility(View.VISIBLE);
                            gift_default_first_tv.setVisibility(View.VISIBLE);
                        } else {
                            gift_default_xkzs_iv.setVisibility(View.GONE);
                            gift_default_first_tv.setVisibility(View.GONE);
                        }
                        setViewData(d, gift_default_select_one);
                    } else if (i == 2) {
                        setViewData(d, gift_default_select_tow);
                    } else if (i == 3) {
                        setViewData(d, gift_default_select_three);
                    }
                }
                // Preselects the second option after loading, or the first when there is only one
                // card. This also sets the button price and mCurrentVipCardInfo.
                (data.size() > 1 ? gift_default_select_tow : gift_default_select_one).callOnClick();
            }

            @Override
            public void onError(Exception e) {
                lastRequestTime = 0;
            }

            // Binds the card to the option view, then finds that option's day, price and
            // original-price texts by index-built id names.
            private void setViewData(VipCardInfo d, View view) {
                mViewVipCardInfoMap.put(view, d);
                TextView tvDay = view.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_day_%s_tv", d.getIndex())));
                TextView tvMoney = view.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_money_%s_tv", d.getIndex())));
                TextView tvOrgMoney = view.findViewById(LayoutUtils.getViewIdByName(getContext(), String.format("gift_default_origin_money_%s_tv", d.getIndex())));
                // The first price is shown when is_first is set. Every ".00" is removed, so
                // "30.00" becomes "30", "100.00" becomes "100", and "9.90" is unchanged.
                String money = d.is_first() ? d.getFirst_price().replace(".00", "") : d.getPrice().replace(".00", "");
                tvDay.setText(d.getName());
                tvMoney.setText(money);
                tvOrgMoney.setText(String.format("价值 ￥%s", d.getValue().replace(".00", "")));
            }


        });
    }


    private void toVipPay(VipCardInfo vipCardInfo) {
        if (!Constants007.isLogin) {
            LoginActivity007.toActivity(getContext());
            return;
        }
        // The locally stored age status picks the path: 0 opens NameVerifyDialog, 2 places the
        // order if a card is selected, and any other value shows a fixed toast.
        int age_status = MinePresenter.getUserInfoByLocal().getAge_status();
        if (age_status == 0) {
            new NameVerifyDialog(getContext()).show();
        } else if (age_status == 2) {
            if (vipCardInfo != null) {
                GiftPresenter.toVipPay(getContext(), vipCardInfo.getId(), vipCardInfo.getName(), new HttpCallBack<CardOrderBean>() {
                    @Override
                    public void onSuccess(CardOrderBean data) {
                        // A completed order refreshes the header and the cards, subject to the
                        // 1-second gap in refresh.
                        refresh();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(getContext(), e.getMessage());
                    }
                });
            }
        } else {
            ToastUtil.makeText(getContext(), "暂不支持未成年人充值");
        }
    }
}
