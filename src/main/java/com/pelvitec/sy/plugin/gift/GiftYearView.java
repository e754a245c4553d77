/*
 * A card screen that loads card info through GiftPresenter, fills the status badge, texts, two pay
 * buttons and a four-column coupon grid, and runs a purchase flow from either button. The data
 * path starts at getData, then getYearVip, then updateUserVip and the adapter. mCardInfo is the
 * shared state: updateUserVip stores it and toPay reads it, so a tap before the first successful
 * load does nothing. A successful order calls getYearVip again, which redraws the view from fresh
 * data.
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

public class GiftYearView extends PercentRelativeLayout {
    private RecyclerView recyclerView;
    private VipItemListAdapter vipItemListAdapter;
    private CardInfo mCardInfo;
    TextView tv_vip_is_open;
    TextView tv_vip_intro;
    TextView tv_vip_price;
    TextView tv_vip_content;
    TextView tv_vip_rule;
    TextView vip_year_toPay_1;
    TextView vip_year_toPay_2;

    /**
     * Inflates without attaching and then adds the view by hand. initView runs before getData
     * because the load callback writes to the views and the adapter that initView assigns.
     */
    public GiftYearView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.gift_year_view,this,false);
        addView(view);
        initView(view);
        getData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.gift_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        vipItemListAdapter = new VipItemListAdapter();
        recyclerView.setAdapter(vipItemListAdapter);
        // The listeners are found through this layout, which works only because the inflated view
        // was already added. Both buttons lead to the same toPay flow.
        findViewById(R.id.vip_year_toPay_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        findViewById(R.id.vip_year_toPay_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        vip_year_toPay_1 = view.findViewById(R.id.vip_year_toPay_1);
        vip_year_toPay_2 = view.findViewById(R.id.vip_year_toPay_2);
        tv_vip_is_open = view.findViewById(R.id.tv_vip_is_open);
        tv_vip_intro = view.findViewById(R.id.tv_vip_intro);
        tv_vip_price = view.findViewById(R.id.tv_vip_price);
        tv_vip_content = view.findViewById(R.id.tv_vip_content);
        tv_vip_rule = view.findViewById(R.id.tv_vip_rule);
    }

    /**
     * Set to true only when card info loads while logged in. Nothing in this class resets it to
     * false.
     */
    private boolean loginResult = false;

    /**
     * The login check comes first because the age status is read from the locally stored user
     * info.
     */
    private void toPay() {
        if (!Constants007.isLogin){
            LoginActivity007.toActivity(getContext());
            return;
        }

        int age_status = MinePresenter.getUserInfoByLocal().getAge_status();
        // 0 弹出实名认证，2 允许购买，其余提示不支持充值
        if (age_status == 0) {
            new NameVerifyDialog(getContext()).show();
        } else if (age_status == 2){
            // mCardInfo is null until a load succeeds, so the order branch is skipped without any
            // message.
            if (mCardInfo != null) {
                GiftPresenter.toPay(getContext(), mCardInfo.getId(), mCardInfo.getTitle(), new HttpCallBack<CardOrderBean>() {
                    @Override
                    public void onSuccess(CardOrderBean cardOrderBean) {
                        // Reloads the card after a successful order so the badge and buttons show
                        // the new state. An order error shows its message.
                        getYearVip();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(getContext(), e.getMessage());
                    }
                });
            }
        } else {
            ToastUtil.makeText(getContext(),"暂不支持未成年人充值！");
        }
    }

    /**
     * The card is stored before the null check, so passing null clears mCardInfo and disables
     * buying while the old labels stay on screen.
     */
    public void updateUserVip(CardInfo cardInfo) {
        this.mCardInfo = cardInfo;
        if (cardInfo == null) {
            return;
        }

        vip_year_toPay_1.setTag(cardInfo.getId());
        // The badge tests opened == 1 and the buttons below test opened == 0. An opened value of
        // 2, for example, shows the not-opened badge with renew buttons.
        if (cardInfo.getOpened() == 1) {
            tv_vip_is_open.setText("已开通");
            tv_vip_is_open.setBackgroundResource(R.mipmap.gift_icon_month_open_yes);
        } else {
            tv_vip_is_open.setText("未开通");
            tv_vip_is_open.setBackgroundResource(R.mipmap.gift_icon_month_open_no);
        }
        tv_vip_intro.setText(cardInfo.getIntro());
        tv_vip_price.setText(cardInfo.getPrice());
        // The rule label shows getContent. tv_vip_content gets a different text depending on the
        // branch below.
        tv_vip_rule.setText(cardInfo.getContent());

        if (cardInfo.getOpened() == 0) {
            vip_year_toPay_1.setText("立即购买");
            vip_year_toPay_2.setText("立即购买");
            vip_year_toPay_1.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_orange_no);
            vip_year_toPay_2.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_orange_no);
            // For example, a title of "Gold" gives "您还不是Gold会员，开通立享特权！".
            tv_vip_content.setText("您还不是" + cardInfo.getTitle() + "会员，开通立享特权！");
        } else {
            vip_year_toPay_1.setText("立即续费");
            vip_year_toPay_2.setText("立即续费");
            vip_year_toPay_1.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_orange);
            vip_year_toPay_2.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_orange);
            tv_vip_content.setText(cardInfo.getDescription());
        }
    }

    public void getData() {
        getYearVip();
    }

    /**
     * Passes 3 to getCardInfo. A null result and an error both leave the view and mCardInfo as
     * they were, because onError is empty.
     */
    public void getYearVip() {
        GiftPresenter.getCardInfo(3, new HttpCallBack<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                if (cardInfo != null) {
                    updateUserVip(cardInfo);

                    if (Constants007.isLogin) {
                        loginResult = true;
                    }

                    // The coupon list replaces the grid's data, and a full refresh redraws every
                    // cell.
                    vipItemListAdapter.setData(cardInfo.getCoupon_data());
                    vipItemListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {}
        });
    }

    /**
     * onBindViewHolder only delegates, so binding follows BaseRecyclerAdapter unchanged.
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

    static class VipItemListHoler extends BaseRecyclerViewHolder<Coupon> {
        private View vip_month_bg;
        private ImageView vip_month_icon;
        private TextView vip_month_title;

        public VipItemListHoler(View itemView) {
            super(itemView);
            vip_month_bg = itemView.findViewById(R.id.vip_month_bg);
            vip_month_icon = itemView.findViewById(R.id.vip_month_icon);
            vip_month_title = itemView.findViewById(R.id.vip_month_title);
        }

        @Override
        public void onBindView(Coupon data, int position) {
            vip_month_title.setText(data.getValue());
            // The background and icon are set on every bind because holders are recycled between
            // positions.
            vip_month_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_vip_year);
            // Types 1 to 4 pick an icon. Any other type leaves 0, and setImageResource(0) clears
            // the previous icon instead of keeping a recycled one.
            int sourceId = 0;
            if (data.getType() == 1) {
                sourceId = R.mipmap.vip_year_type_1;
            } else if (data.getType() == 2){
                sourceId = R.mipmap.vip_year_type_2;
            } else if (data.getType() == 3){
                sourceId = R.mipmap.vip_year_type_3;
            } else if (data.getType() == 4){
                sourceId = R.mipmap.vip_year_type_4;
            }
            vip_month_icon.setImageResource(sourceId);
        }
    }
}
