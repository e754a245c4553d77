/*
 * Shows a new-user gift dialog: each time it appears it requests card info from GiftPresenter,
 * then fills a four-column grid of Coupon items. It also fills the card's intro, price,
 * description and rule texts, three extra-coupon slots and a claim button. Tapping the button
 * sends the stored card id to GiftPresenter.receiveNewCard and, on success, reloads the card info
 * so the button can switch to its claimed state. The card id field is the state shared between
 * loading and claiming: until a load has stored a non-empty id, taps do nothing. Texts and the
 * button change only while Constants007.isLogin is true.
 */
package com.pelvitec.sy.plugin.gift.news;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.GiftPresenter;
import com.pelvitec.sy.plugin.gift.bean.CardInfo;
import com.pelvitec.sy.plugin.gift.bean.Coupon;
import com.pelvitec.sy.plugin.gift.bean.ExtraCoupon;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

public class NewUserDialog extends BaseDialog {
    private VipItemListAdapter vipItemListAdapter;
    private TextView gift_news_coupon_money_1,
            gift_news_coupon_content_1,
            gift_news_coupon_money_2,
            gift_news_coupon_content_2,
            gift_news_coupon_money_3,
            gift_news_coupon_content_3,
            gift_news_coupon_lingqu;
    private RecyclerView recyclerView;
    private TextView tv_vip_intro, tv_vip_price, tv_vip_content, tv_gift_news_rule;
    /**
     * Overwritten by each successful card load; while it is null or empty the claim tap returns
     * without sending a request.
     */
    private String cardInfo_id;//在线领取的vip的id

    public NewUserDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //月卡数据列表
        recyclerView = view.findViewById(R.id.gift_recyclerView);
        // Four coupon cells per row; a fifth coupon starts a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vipItemListAdapter = new VipItemListAdapter();
        recyclerView.setAdapter(vipItemListAdapter);

        gift_news_coupon_money_1 = view.findViewById(R.id.gift_news_coupon_money_1);
        gift_news_coupon_content_1 = view.findViewById(R.id.gift_news_coupon_content_1);
        gift_news_coupon_money_2 = view.findViewById(R.id.gift_news_coupon_money_2);
        gift_news_coupon_content_2 = view.findViewById(R.id.gift_news_coupon_content_2);
        gift_news_coupon_money_3 = view.findViewById(R.id.gift_news_coupon_money_3);
        gift_news_coupon_content_3 = view.findViewById(R.id.gift_news_coupon_content_3);

        tv_vip_intro = view.findViewById(R.id.tv_vip_intro);
        tv_vip_price = view.findViewById(R.id.tv_vip_price);
        tv_vip_content = view.findViewById(R.id.tv_vip_content);
        tv_gift_news_rule = view.findViewById(R.id.tv_gift_news_rule);

        gift_news_coupon_lingqu = view.findViewById(R.id.gift_news_coupon_lingqu);
        gift_news_coupon_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap that arrives before any load has returned a card id.
                if (TextUtils.isEmpty(cardInfo_id)) {
                    return;
                }
                // The button's own label acts as the claimed flag: updateUserVip sets the claimed
                // label when getOpened() is 1, so a tap after claiming sends no request.
                if (!gift_news_coupon_lingqu.getText().toString().equals("已领取")) {
                    GiftPresenter.receiveNewCard(cardInfo_id, new HttpCallBack<String>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtil.makeText(mContext, e.getMessage());
                        }

                        @Override
                        public void onSuccess(String bean) {
                            ToastUtil.makeText(mContext, "领取成功");
                            // Reloading fetches the card again, so updateUserVip can show the
                            // claimed label and grey background from the server's opened value.
                            getNewAccountVip();
                        }
                    });
                }
            }
        });

        // The load runs on every show, not once in initView, so each time the dialog is reopened
        // it fetches fresh card data.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getNewAccountVip();
            }
        });
    }

    public void getNewAccountVip() {
        // Errors are ignored, so a failed load leaves the texts, the coupon grid and cardInfo_id
        // exactly as the last successful load left them.
        GiftPresenter.getCardInfo(4, new HttpCallBack<CardInfo>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(CardInfo cardInfo) {
                if (cardInfo != null) {
                    cardInfo_id = cardInfo.getId();
                    List<Coupon> coupons = cardInfo.getCoupon_data();
                    // An empty or missing coupon list leaves the grid showing whatever it showed
                    // before rather than clearing it.
                    if (coupons != null && coupons.size() > 0) {
                        vipItemListAdapter.setData(coupons);
                        vipItemListAdapter.notifyDataSetChanged();
                    }

                    // Runs even when the coupon list is empty, so the texts and the button state
                    // still refresh.
                    updateUserVip(cardInfo);
                }
            }
        });
    }

    public void updateUserVip(CardInfo cardInfo) {
        // When logged out, every text and the button keep their current content, so the claimed
        // state is never shown.
        if (!Constants007.isLogin) {//未登录
            return;
        }
        tv_vip_intro.setText(cardInfo.getIntro());
        tv_vip_price.setText(cardInfo.getPrice());
        tv_vip_content.setText(cardInfo.getDescription());
        tv_gift_news_rule.setText(cardInfo.getContent());
        //是否已领取Vip,１是已领
        if (cardInfo.getOpened() == 1) {
            gift_news_coupon_lingqu.setText("已领取");
            gift_news_coupon_lingqu.setBackgroundResource(R.drawable.item_btn_gray_bg_10dp_c2);
        } else {
            gift_news_coupon_lingqu.setText("一键领取");
            gift_news_coupon_lingqu.setBackgroundResource(R.drawable.item_btn_red_bg_10dp_f44236);
        }
        List<ExtraCoupon> extraCouponData = cardInfo.getExtra_coupon();
        // All three fixed slots need an entry, so with two or fewer extra coupons none of the
        // slots change. Entries after the third are never shown.
        if (extraCouponData == null ||extraCouponData.size() < 3) {
            return;
        }
        ExtraCoupon couponBean1 = extraCouponData.get(0);
        ExtraCoupon couponBean2 = extraCouponData.get(1);
        ExtraCoupon couponBean3 = extraCouponData.get(2);
        gift_news_coupon_money_1.setText(couponBean1.getPar_value());
        gift_news_coupon_content_1.setText(couponBean1.getName());
        gift_news_coupon_money_2.setText(couponBean2.getPar_value());
        gift_news_coupon_content_2.setText(couponBean2.getName());
        gift_news_coupon_money_3.setText(couponBean3.getPar_value());
        gift_news_coupon_content_3.setText(couponBean3.getName());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.share_news_dialog_007;
    }

    /**
     * Binds one Coupon to a grid cell: its value as the title, a fixed round background and an
     * icon chosen by its type.
     */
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
        public void onBindView(Coupon bean, int position) {
            vip_month_title.setText(bean.getValue());
            vip_month_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_vip_month);
            int imgId = 0;
            //类型1-4各有图标,其他类型不设图片
            if (bean.getType() == 1) {
                imgId = R.mipmap.vip_month_type_1;
            } else if (bean.getType() == 2) {
                imgId = R.mipmap.vip_month_type_2;
            } else if (bean.getType() == 3) {
                imgId = R.mipmap.vip_month_type_3;
            } else if (bean.getType() == 4) {
                imgId = R.mipmap.vip_month_type_4;
            }
            // Set on every bind, even with 0, so a recycled cell never keeps the previous coupon's
            // icon.
            vip_month_icon.setImageResource(imgId);
        }
    }

    /**
     * Creates VipItemListHoler cells from the grid item layout; its onBindViewHolder override only
     * defers to BaseRecyclerAdapter.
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
}
