/*
 * Mirrors the month card page for card category 2. The constructor inflates the quarter layout,
 * binds the views and requests the card through getQuarterVip. Its callback updates the labels
 * through updateUserVip and then refills the four-column coupon grid. mCardInfo, public here,
 * holds the last card and drives toPay, which checks login and age status before ordering through
 * GiftPresenter.toPay. A completed payment reloads the card, so the badge and the yellow button
 * state follow the new opened flag.
 */
package com.pelvitec.sy.plugin.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.bean.CardInfo;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.gift.bean.Coupon;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.NameVerifyDialog;
import com.pelvitec.sy.utils.ToastUtil;

/**
 * Card page for card category 2. It has the same structure and purchase flow as the month view, but
 * with yellow button backgrounds and the quarter coupon artwork.
 */
public class GiftQuarterView extends PercentRelativeLayout {


    private VipItemListAdapter vipItemListAdapter;
    /**
     * Public, so code outside this class can reach the grid directly.
     */
    public RecyclerView recyclerView;
    TextView gift_btn_toPay_1;
    TextView gift_btn_toPay_2;
    TextView tv_vip_is_open;
    TextView tv_vip_intro;
    TextView tv_vip_price;
    TextView tv_vip_content;
    TextView tv_vip_rule;
    /**
     * Becomes true after a card arrives while logged in; this class never sets it back.
     */
    private boolean loginResult = false; //是否处于已登录状态

    /**
     * Read by toPay; while it is null, either before the first response or after a null update,
     * the pay buttons do nothing once past the login and age checks.
     */
    public CardInfo mCardInfo;

    public GiftQuarterView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.gift_quarter_view, this, false);
        this.addView(view);
        // initView has to come before getData so the asynchronous callback finds the adapter and
        // label fields assigned.
        initView(view);
        getData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.gift_recyclerView);
        // Four columns, so eight coupons fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vipItemListAdapter = new VipItemListAdapter();
        recyclerView.setAdapter(vipItemListAdapter);
        // Both buttons run the same toPay; the lookups go through this layout, which contains the
        // inflated view.
        findViewById(R.id.gift_btn_toPay_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
        findViewById(R.id.gift_btn_toPay_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
        gift_btn_toPay_1 = view.findViewById(R.id.gift_btn_toPay_1);
        gift_btn_toPay_2 = view.findViewById(R.id.gift_btn_toPay_2);
        tv_vip_is_open = view.findViewById(R.id.tv_vip_is_open);
        tv_vip_intro = view.findViewById(R.id.tv_vip_intro);
        tv_vip_price = view.findViewById(R.id.tv_vip_price);
        tv_vip_content = view.findViewById(R.id.tv_vip_content);
        tv_vip_rule = view.findViewById(R.id.tv_vip_rule);
    }

    private void toPay() {
        if(!Constants007.isLogin){
            LoginActivity007.toActivity(getContext());
            return;
        }
        // 0 opens real-name verification, 2 goes on to the order, and any other value ends with
        // the toast refusing minors.
        int ageStatus = MinePresenter.getUserInfoByLocal().getAge_status();
        if (ageStatus == 0) {
            //未实名认证
            new NameVerifyDialog(getContext()).show();
        } else if(ageStatus == 2){
            //已实名认证，成年
            //成年，可以可续费
            if(mCardInfo!=null){
                // Skipped silently when no card is held; otherwise the held card's id and title go
                // into the order.
                GiftPresenter.toPay(getContext(), mCardInfo.getId(),mCardInfo.getTitle(), new HttpCallBack<CardOrderBean>() {
                    @Override
                    public void onSuccess(CardOrderBean bean) {
                        // Called after the payment dialog reports success; reloading category 2
                        // switches the buttons to the renewal text.
                        getQuarterVip();
                    }
                    @Override
                    public void onError(Exception e) {
                        // Only failures to create the order land here, shown as the exception
                        // message.
                        ToastUtil.makeText(getContext(), e.getMessage());
                    }
                });
            }
        }else {
            //未成年
            ToastUtil.makeText(getContext(), "暂不支持未成年人充值！");
        }
    }

    public void updateUserVip(CardInfo cardInfo) {
        // Assigned even when null, which clears the card used by toPay but keeps the old label
        // text.
        mCardInfo = cardInfo;
        if(cardInfo==null){
            return;
        }
        // Stores the card id as the first button's tag; the click handler does not read it.
        gift_btn_toPay_1.setTag(cardInfo.getId());
        // A badge value of 1 means opened; any other value, including 0, shows the not-opened
        // badge.
        if(cardInfo.getOpened()==1){
            //已开通
            tv_vip_is_open.setText("已开通");
            tv_vip_is_open.setBackgroundResource(R.mipmap.gift_icon_month_open_yes);
        }else {
            tv_vip_is_open.setText("未开通");
            tv_vip_is_open.setBackgroundResource(R.mipmap.gift_icon_month_open_no);
        }
        tv_vip_intro.setText(cardInfo.getIntro());
        tv_vip_price.setText(cardInfo.getPrice());
        tv_vip_rule.setText(cardInfo.getContent());
        // Only opened == 0 gets the buy text and the _no background; any other value, 1 included,
        // gets the renewal text and the server description.
        if(cardInfo.getOpened()==0){
            //未开通
            gift_btn_toPay_1.setText("立即购买");
            gift_btn_toPay_2.setText("立即购买");
            gift_btn_toPay_1.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_yellow_no);
            gift_btn_toPay_2.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_yellow_no);
            // The card title is inserted into the fixed prompt, e.g. title X yields
            // "您还不是X会员，开通立享特权！".
            tv_vip_content.setText("您还不是"+cardInfo.getTitle()+"会员，开通立享特权！");
        }else {
            gift_btn_toPay_1.setText("立即续费");
            gift_btn_toPay_2.setText("立即续费");
            //已开通
            gift_btn_toPay_1.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_yellow_open);
            gift_btn_toPay_2.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_yellow_open);
            tv_vip_content.setText(cardInfo.getDescription());
        }
    }

    public void getData() {
        getQuarterVip();
    }
    /**
     * Card category 2 picks this view's card from the shared card endpoint. A null card leaves the
     * labels and grid unchanged.
     */
    public void getQuarterVip() {
        GiftPresenter.getCardInfo(2, new HttpCallBack<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                if (cardInfo != null) {
                    // Here the labels update before the grid, the reverse of the month view; both
                    // steps read only the same cardInfo.
                    updateUserVip(cardInfo);
                    if(Constants007.isLogin){
                        loginResult = true;
                    }
                    vipItemListAdapter.setData(cardInfo.getCoupon_data());
                    vipItemListAdapter.notifyDataSetChanged();
                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Has the same shape as the month adapter; only the holder it creates differs, because that
     * holder binds the quarter artwork.
     */
    public static class VipItemListAdapter extends BaseRecyclerAdapter<Coupon> {

        @Override
        public BaseRecyclerViewHolder<Coupon> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VipItemListHoler(inflateView(parent, R.layout.gift_adapter_vip_recycler_item));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<Coupon> holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Uses the same cell layout and ids as the month view, changing only the background drawable
     * and the icon set.
     */
    static class VipItemListHoler extends BaseRecyclerViewHolder<Coupon> {
        private View vip_month_bg;
        private ImageView vip_month_icon;
        private TextView vip_month_title;

        public VipItemListHoler(View v) {
            super(v);
            vip_month_bg =  v.findViewById(R.id.vip_month_bg);
            vip_month_icon = v.findViewById(R.id.vip_month_icon);
            vip_month_title = v.findViewById(R.id.vip_month_title);
        }

        @Override
        public void onBindView(Coupon data, int position) {
            vip_month_title.setText(data.getValue());
            vip_month_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_vip_quarter);
            int sourceId = 0;
            // Types 1 to 4 select the quarter icons; any other type leaves sourceId at 0, and that
            // 0 is passed to setImageResource.
            if(data.getType()==1){
                sourceId = R.mipmap.vip_quarter_type_1;
            }else if(data.getType()==2){
                sourceId = R.mipmap.vip_quarter_type_2;
            }else if(data.getType()==3){
                sourceId = R.mipmap.vip_quarter_type_3;
            }else if(data.getType()==4){
                sourceId = R.mipmap.vip_quarter_type_4;
            }
            vip_month_icon.setImageResource(sourceId);
        }
    }


}
