/*
 * A card-purchase panel built as a layout view rather than a fragment, hosted as a page by
 * GiftFragment. It inflates its layout, wires three offer slots and calls refresh, which runs at
 * most once a second. Logged-in users get their profile from MinePresenter and styling based on
 * remaining VIP days, guests get a login prompt, and both paths end in getVipCard. getVipCard,
 * limited to once every three seconds, fills up to three slots from GiftPresenter, records each
 * slot's offer in mViewVipCardInfoMap and clicks one slot to preselect it. A slot click sets
 * mCurrentVipCardInfo and the button price, which toVipPay uses after login and age checks.
 */
package com.pelvitec.sy.plugin.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.gift.bean.VipCardInfo;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.NameVerifyDialog;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.LayoutUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDefaultFragment extends PercentRelativeLayout {

    private TextView gift_default_day_tv,gift_default_day_dest_tv,gift_default_title_tv, gift_default_user_name_tv,gift_default_user_state_tv,gift_rule_tv;
    private ImageView gift_default_xkzs_iv,gift_default_icon_iv;
    private Button gift_default_by_bt;
    private TextView gift_default_xkzs_skip_search_game;
    private View gift_default_select_one,gift_default_select_tow,gift_default_select_three,gift_zxk_bg;
    /**
     * Offer behind the selected slot; it stays null until a slot is clicked after a successful
     * load, and while null the buy button places no order.
     */
    private VipCardInfo mCurrentVipCardInfo;
    /**
     * Price string of the selected slot, as returned by setClickMoney.
     */
    private String clickMoney;
    /**
     * Time in milliseconds of the last refresh that was not dropped.
     */
    private long mLastRefresh=0;
    /**
     * Time of the last card request; it is reset to 0 on error so a retry is not throttled.
     */
    private long lastRequestTime=0;
    /**
     * Maps each filled slot view to its offer, so a click handler can find the offer for the view
     * it receives.
     */
    private Map<View,VipCardInfo> mViewVipCardInfoMap=new HashMap<>();


    public GiftDefaultFragment(Context context) {
        super(context);
        // With attachToRoot false the inflated root itself is returned, and initView then adds it
        // as this layout's child.
        initView(LayoutInflater.from(context).inflate(R.layout.gift_defalut_view,this,false));
    }

    private void initView(View view) {

        addView(view);

        gift_default_day_tv = view.findViewById(R.id.gift_default_day_tv);
        gift_default_day_dest_tv = view.findViewById(R.id.gift_default_day_dest_tv);
        gift_zxk_bg=view.findViewById(R.id.gift_zxk_bg);
        gift_default_xkzs_iv = view.findViewById(R.id.gift_default_xkzs_iv);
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
        gift_rule_tv.setOnClickListener(v->SYPluginActivity.toActivity(v.getContext(),FragmentType.CARD_DESC,null));

        gift_default_by_bt.setOnClickListener(v -> {

            if(!Constants007.isLogin) {
                LoginActivity007.toActivity(v.getContext());
                return;
            }

            toVipPay(mCurrentVipCardInfo);

        });


        gift_default_xkzs_skip_search_game.setOnClickListener(v -> SYPluginActivity.toActivity(v.getContext(),FragmentType.VIP_CARD_GAME,null));
        gift_default_user_name_tv.setOnClickListener(v -> {
            // After login, initLoginData disables this view, so in practice the listener fires
            // only for guests.
            if(!Constants007.isLogin) LoginActivity007.toActivity(v.getContext());
        });

        gift_default_select_one.setOnClickListener(setSelectOnClick());
        gift_default_select_tow.setOnClickListener(setSelectOnClick());
        gift_default_select_three.setOnClickListener(setSelectOnClick());
        // refresh runs from the constructor, so a getData call within the next second is dropped
        // by its one-second limit.
        refresh();



    }

    private OnClickListener setSelectOnClick() {

        // Each slot gets its own listener instance; it resets all three backgrounds before marking
        // the clicked view, so exactly one slot looks selected.
        return v -> {

            gift_default_select_one.setBackgroundResource(R.drawable.zxk_white_bg_7dp);
            gift_default_select_tow.setBackgroundResource(R.drawable.zxk_white_bg_7dp);
            gift_default_select_three.setBackgroundResource(R.drawable.zxk_white_bg_7dp);
            v.setBackgroundResource(R.drawable.zxk_yellow_bg_solid_gray_7dp);

            // setClickMoney also updates mCurrentVipCardInfo and the description texts.
            clickMoney=setClickMoney(v);

            gift_default_by_bt.setText(String.format("￥%s 立即购买",clickMoney));

        };
    }

    private void refresh() {

        // Calls less than 1000 ms after the last accepted one return at once, for example an
        // onResume that follows construction immediately.
        if(System.currentTimeMillis()-mLastRefresh<1000)return;
        mLastRefresh=System.currentTimeMillis();

        if(Constants007.isLogin){
            MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
                @Override
                public void onError(Exception e) { }

                @Override
                public void onSuccess(MineBean mineBean) { initLoginData(mineBean); }});
        }
        else{

            gift_zxk_bg.setBackgroundResource(R.mipmap.game_zxk_gray);
            gift_default_title_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_name_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_state_tv.setTextColor(getResources().getColor(R.color.jy_white));

            gift_default_user_name_tv.setText("立即登录");
            gift_default_user_state_tv.setText("登录后查看会员卡状态");
            gift_default_user_name_tv.setEnabled(true);
            gift_default_icon_iv.setImageResource(R.mipmap.mine_home_icon);
            gift_default_xkzs_iv.setVisibility(View.VISIBLE);

            getVipCard();
        }
    }

    private void initLoginData(MineBean mineBean) {


        int vip_card_day=0;

        // A null or non-numeric day count throws, leaving 0, which falls into the non-VIP branch.
        try {vip_card_day=Integer.parseInt(mineBean.getVip_card_day());} catch (Exception ignored) { }

        String vip_card_str;
        if(vip_card_day>0)  {

            // For example, "12" parses to 12 and shows "VIP剩余12天".
            vip_card_str=String.format("VIP剩余%s天",vip_card_day);

            gift_zxk_bg.setBackgroundResource(R.mipmap.game_zxk_king);
            gift_default_title_tv.setTextColor(getResources().getColor(R.color.jy_text_color_31));
            gift_default_user_name_tv.setTextColor(getResources().getColor(R.color.jy_text_color_31));
            gift_default_user_state_tv.setTextColor(getResources().getColor(R.color.jy_text_color_31));
        }
        else {
            gift_zxk_bg.setBackgroundResource(R.mipmap.game_zxk_gray);

            gift_default_title_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_name_tv.setTextColor(getResources().getColor(R.color.jy_white));
            gift_default_user_state_tv.setTextColor(getResources().getColor(R.color.jy_white));

            vip_card_str="您还未开通尊享卡";
        }

        gift_default_user_name_tv.setText(mineBean.getNickname());
        gift_default_user_state_tv.setText(vip_card_str);
        gift_default_user_name_tv.setEnabled(false);

        // A null or empty avatar URL falls back to the default icon.
        if(TextUtils.isEmpty(mineBean.getHead_img())) gift_default_icon_iv.setImageResource(R.mipmap.mine_home_icon);
        else GlideUtil.roundCenterCropNormal(mineBean.getHead_img(),gift_default_icon_iv);

        // Offers load only after the profile arrives, so the logged-in styling is applied first.
        getVipCard();
    }
    private String setClickMoney(View v) {

        // Nothing can be selected in a slot that getVipCard has not filled.
        if(mViewVipCardInfoMap==null||!mViewVipCardInfoMap.containsKey(v)) return "unknow";

        // Every filled slot's price and sign are first reset to the neutral color, so only v's
        // pair ends up highlighted.
        for (View view:mViewVipCardInfoMap.keySet()) {

            VipCardInfo vipCardInfo= mViewVipCardInfoMap.get(view);
            // Per-slot view ids are looked up by name from the offer index; for example, index "2"
            // gives gift_default_sign_2_tv, so each slot layout must contain ids with its own
            // number.
            TextView  sign_TV=view.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_sign_%s_tv",vipCardInfo.getIndex())));
            TextView money_TV=view.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_money_%s_tv",vipCardInfo.getIndex())));

            money_TV.setTextColor(Color.parseColor("#393939"));
            sign_TV.setTextColor(Color.parseColor("#393939"));

        }
        VipCardInfo vipCardInfo= mViewVipCardInfoMap.get(v);

        TextView money_TV=v.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_money_%s_tv",vipCardInfo.getIndex())));
        TextView  sign_TV=v.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_sign_%s_tv",vipCardInfo.getIndex())));

        sign_TV.setTextColor(Color.parseColor("#D6A652"));

        // %S uppercases the name, which changes Latin letters and leaves other scripts unaffected.
        gift_default_day_tv.setText(String.format("%S包含",vipCardInfo.getName()));
        gift_default_day_dest_tv.setText(Html.fromHtml(vipCardInfo.getDesc()));

        String money="";

        try {
            // This is assigned before anything in the try can throw, so the selection holds even
            // when the price falls back to "0".
            mCurrentVipCardInfo=vipCardInfo;
            money_TV.setTextColor(Color.parseColor("#D6A652"));
            // The first-purchase price wins over the regular price when is_first is set, matching
            // the price setViewData shows in the slot.
            if(vipCardInfo.is_first()) money=vipCardInfo.getFirst_price();else money=vipCardInfo.getPrice();
        }
        catch (Exception e){ money="0";}

        return money;
    }
    public void getData() {
        refresh();
    }

    private void getVipCard() {

        // Requests less than 3000 ms apart are dropped.
        if(System.currentTimeMillis()-lastRequestTime<3000) return;
        lastRequestTime=System.currentTimeMillis();

        GiftPresenter.getVipCardInfo(new HttpCallBack<List<VipCardInfo>>() {
            @Override
            public void onError(Exception e) { lastRequestTime=0;}

            @Override
            public void onSuccess(List<VipCardInfo> vipCardInfos) {

                // An empty list fills nothing, and the preselect then clicks the first slot, which
                // gives "unknow" from setClickMoney unless an earlier load filled that slot.
                int i=0;

                for (VipCardInfo vipCardInfo : vipCardInfos) {

                    // Indices are 1-based strings, "1" to "3" for the filled slots, and they
                    // select the numbered view ids.
                    vipCardInfo.setIndex(i+1+"");

                    // Only the first offer decides whether the first-purchase badge
                    // gift_default_xkzs_iv is shown.
                    if(i==0) {

                        if(vipCardInfo.is_first()) gift_default_xkzs_iv.setVisibility(VISIBLE);
                        else gift_default_xkzs_iv.setVisibility(GONE);

                        setViewData(vipCardInfo,gift_default_select_one);

                    }
                    else if(i==1) setViewData(vipCardInfo,gift_default_select_tow);
                    else if(i==2) setViewData(vipCardInfo,gift_default_select_three);

                    // Offers beyond the third still get an index but no slot.
                    i++;

                }

                // Preselects the second slot, or the first when there is only one offer.
                (vipCardInfos.size()>1?gift_default_select_tow:gift_default_select_one).callOnClick();
            }
            private void setViewData(VipCardInfo vipCardInfo, View slot) {

                mViewVipCardInfoMap.put(slot,vipCardInfo);

                TextView day_TV=slot.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_day_%s_tv",vipCardInfo.getIndex())));
                TextView money_TV=slot.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_money_%s_tv",vipCardInfo.getIndex())));
                TextView origin_money_TV=slot.findViewById(LayoutUtils.getViewIdByName(getContext(),String.format("gift_default_origin_money_%s_tv",vipCardInfo.getIndex())));


                // ".00" is stripped for display only; for example, "30.00" becomes "30" and
                // "29.90" is unchanged, while setClickMoney still returns the unstripped price for
                // the button.
                String money_str = vipCardInfo.is_first() ? vipCardInfo.getFirst_price().replace(".00","") : vipCardInfo.getPrice().replace(".00","");

                day_TV.setText(vipCardInfo.getName());
                money_TV.setText(money_str);
                origin_money_TV.setText(String.format("价值 ￥%s",vipCardInfo.getValue().replace(".00","")));

            }
        });
    }

    private void toVipPay(VipCardInfo vipCardInfo) {

        if(!Constants007.isLogin){
            LoginActivity007.toActivity(getContext());
            return;
        }

        // Reads the locally stored profile instead of fetching it; status 0 opens
        // NameVerifyDialog, 2 allows the order, and any other value only shows a toast.
        int age_status= MinePresenter.getUserInfoByLocal().getAge_status();

        if(age_status==0) new NameVerifyDialog(getContext()).show();
        else if(age_status==2) {

            // With no offer selected, nothing happens.
            if(vipCardInfo!=null) {



                GiftPresenter.toVipPay(getContext(),vipCardInfo.getId(),vipCardInfo.getName(), new HttpCallBack<CardOrderBean>() {
                    @Override
                    public void onError(Exception e) {

                        ToastUtil.makeText(getContext(),e.getMessage());

                    }

                    @Override
                    public void onSuccess(CardOrderBean cardOrderBean) {

                        // Reloads the profile and offers, unless it falls within a second of the
                        // last refresh.
                        refresh();

                    }
                });
            }
        }
        else ToastUtil.makeText(getContext(),"暂不支持未成年人充值");

    }
}
