/*
 * Builds a purchase page for one card. The constructor inflates the layout, binds the views and
 * fires getMonthVip, whose callback fills a coupon grid and the status, price and rule labels
 * through updateUserVip. mCardInfo holds the last card received and is the only state toPay reads,
 * so the pay buttons do nothing until a non-null card has arrived. toPay checks login and the
 * locally stored age status before passing the card id and title to GiftPresenter.toPay. A
 * completed payment requests the card again, so the badge and button text follow the new opened
 * state.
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
 * Card page for card category 1. It shows a four-column coupon grid and two pay buttons, and both
 * buttons start the same purchase flow. Its content arrives asynchronously from the request fired
 * in the constructor.
 */
public class GiftMonthView extends PercentRelativeLayout {

    /**
     * Created once in initView; each card response replaces its list rather than appending to it.
     */
    private VipItemListAdapter vipItemListAdapter;
    private RecyclerView recyclerView;

    TextView vip_month_toPay;
    TextView vip_month_toPay2;
    TextView tv_vip_is_open;
    TextView tv_vip_intro;
    TextView tv_vip_price;
    TextView tv_vip_content;
    TextView tv_vip_rule;
    private CardInfo mCardInfo;
    /**
     * Set to true when a card arrives while Constants007.isLogin is true; nothing in this class
     * sets it back.
     */
    private boolean loginResult = false; //判断是否处于已登录状态

    public GiftMonthView(Context context) {
        super(context);
        // Passing this as the parent with attachToRoot false reads the layout's root attributes
        // against this layout, while addView does the actual attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.gift_month_view, this, false);
        this.addView(view);
        // initView must run before getData, because the response callback writes to the adapter
        // and TextView fields that initView assigns.
        initView(view);
        getData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.gift_recyclerView);

        // Four coupons per row, so a fifth coupon starts a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vipItemListAdapter = new VipItemListAdapter();
        recyclerView.setAdapter(vipItemListAdapter);
        // Both buttons are looked up through this layout, which finds them inside the inflated
        // child, and they share one handler so they always behave alike.
        findViewById(R.id.vip_month_toPay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
        findViewById(R.id.vip_month_toPay2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toPay();
            }
        });
        vip_month_toPay = view.findViewById(R.id.vip_month_toPay);
        vip_month_toPay2 = view.findViewById(R.id.vip_month_toPay2);
        tv_vip_is_open = view.findViewById(R.id.tv_vip_is_open);
        tv_vip_intro = view.findViewById(R.id.tv_vip_intro);
        tv_vip_price = view.findViewById(R.id.tv_vip_price);
        tv_vip_content = view.findViewById(R.id.tv_vip_content);
        tv_vip_rule = view.findViewById(R.id.tv_vip_rule);
    }

    private void toPay() {
        // A logged-out user is sent to the login screen and nothing else happens; the local user
        // record is read only after this check.
        if(!Constants007.isLogin){
            LoginActivity007.toActivity(getContext());
            return;
        }
        // There are three outcomes: 0 opens the real-name verification dialog, 2 goes on to the
        // order, and any other value, 1 for example, shows the toast refusing minors.
        int ageStatus = MinePresenter.getUserInfoByLocal().getAge_status();
        if (ageStatus == 0) {
            //未实名认证
            new NameVerifyDialog(getContext()).show();
        } else if(ageStatus == 2){
            //已实名认证，成年
            if(mCardInfo!=null){
                // If no card is loaded yet, the tap is dropped silently; otherwise the order uses
                // the id and title from the last response.
                GiftPresenter.toPay(getContext(), mCardInfo.getId(),mCardInfo.getTitle(), new HttpCallBack<CardOrderBean>() {
                    @Override
                    public void onSuccess(CardOrderBean bean) {
                        // Reached only after the payment dialog reports success; fetching category
                        // 1 again updates the badge and switches the buttons to the renewal state.
                        getMonthVip();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Covers failure of the order request itself and shows the exception
                        // message.
                        ToastUtil.makeText(getContext(), e.getMessage());
                    }
                });
            }
        }else {
            //未成年
            ToastUtil.makeText(getContext(), "暂不支持未成年人充值");
        }
    }

    public void updateUserVip(CardInfo cardInfo) {
        // The field is assigned before the null check, so a null card clears the card toPay would
        // use while the labels keep their old text.
        mCardInfo = cardInfo;
        if(cardInfo==null){
            return;
        }
        // The badge tests opened == 1 while the buttons below test opened == 0, so a value other
        // than 0 or 1 gets the not-opened badge together with the renewal buttons and the
        // description text.
        if(cardInfo.getOpened()==1){
            //已开通
            tv_vip_is_open.setText("已开通");
            tv_vip_is_open.setBackgroundResource(R.mipmap.gift_icon_month_open_yes);
        }else {
            tv_vip_is_open.setText("未开通");
            tv_vip_is_open.setBackgroundResource(R.mipmap.gift_icon_month_open_no);
        }


        // Intro, price and rule text are written for every card, whatever its opened state.
        tv_vip_intro.setText(cardInfo.getIntro());
        tv_vip_price.setText(cardInfo.getPrice());
        tv_vip_rule.setText(cardInfo.getContent());


        if(cardInfo.getOpened()==0){
            //未开通
            vip_month_toPay.setText("立即购买");
            vip_month_toPay2.setText("立即购买");
            vip_month_toPay.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_blue);
            vip_month_toPay2.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_blue);
            // A card that is not opened gets a prompt built from its title, e.g. title X yields
            // "您还不是X会员，开通立享特权！"; an opened card shows the server description instead.
            tv_vip_content.setText("您还不是"+cardInfo.getTitle()+"会员，开通立享特权！");
        }else {
            vip_month_toPay.setText("立即续费");
            vip_month_toPay2.setText("立即续费");
            //已开通
            vip_month_toPay.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_blue_open);
            vip_month_toPay2.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_blue_open);
            tv_vip_content.setText(cardInfo.getDescription());
        }
    }

    public void getData() {
        getMonthVip();
    }

    /**
     * Card category 1 picks this view's card; the quarter view calls the same method with 2. A null
     * card leaves the grid and labels unchanged.
     */
    public void getMonthVip() {
        GiftPresenter.getCardInfo(1, new HttpCallBack<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                if (cardInfo != null) {
                    // Grid rows are replaced before the labels are refreshed, and both happen only
                    // for a non-null card.
                    vipItemListAdapter.setData(cardInfo.getCoupon_data());
                    vipItemListAdapter.notifyDataSetChanged();
                    updateUserVip(cardInfo);
                    if(Constants007.isLogin){
                        loginResult = true;
                    }
                }
            }

            // A failed request leaves the view as it was, which on first load means the layout's
            // initial text and an empty grid.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * The only custom work here is inflating the coupon item layout; BaseRecyclerAdapter holds the
     * list and dispatches binding.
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
     * Holds one coupon cell: a circular background, a type icon and the coupon value text.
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
            vip_month_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_vip_month);
            // Types 1 to 4 select the four month icons; any other type keeps sourceId at 0, and
            // that 0 is still passed to setImageResource.
            int sourceId = 0;
            if(data.getType()==1){
                sourceId = R.mipmap.vip_month_type_1;
            }else if(data.getType()==2){
                sourceId = R.mipmap.vip_month_type_2;
            }else if(data.getType()==3){
                sourceId = R.mipmap.vip_month_type_3;
            }else if(data.getType()==4){
                sourceId = R.mipmap.vip_month_type_4;
            }
            vip_month_icon.setImageResource(sourceId);
        }
    }


}
