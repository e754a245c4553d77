/*
 * Lists the coupons of one game in a dialog. Each time the dialog is shown, a new adapter is
 * attached and GameDetailPresenter.gameCouponList fills it for the stored game id.
 * CouponItemHolder binds each row and gets the game name from the adapter, so every row names the
 * game it applies to. The title bar buttons close the dialog, open the coupon rules dialog, or
 * open the coupon-code dialog.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.game.pay.PayCouponTipsDialog;
import com.pelvitec.sy.plugin.gift.task.DayCouponBean;
import com.pelvitec.sy.plugin.mine.coupon.CouponCodeDialog;
import com.pelvitec.sy.plugin.mine.coupon.MyCoupon;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.widget.LeanTextView;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

/**
 * @Description: 显示游戏里面的，优惠券
 */
public class GameCouponDialog extends BaseDialog {

    /**
     * The game id is sent with the coupon request and the name appears in each row's limit text;
     * both stay fixed for the dialog's lifetime.
     */
    String mGameId;
    String gameName;

    public GameCouponDialog(Context context, String gameId, String gameName) {
        super(context);
        // mContext is inherited from BaseDialog, and the tips and code dialogs are created with
        // it.
        mContext = context;
        mGameId = gameId;
        this.gameName = gameName;

    }

    private RecyclerView recyclerView;
    private MyCouponAdapter adapter;

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.iv_title_bar_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击优惠券说明
                PayCouponTipsDialog dialog = new PayCouponTipsDialog(mContext);
                dialog.show();
            }
        });

        //优惠券码
        view.findViewById(R.id.tv_title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponCodeDialog couponCodeDialog = new CouponCodeDialog(mContext);
                // The success callback is empty, so a redeemed code leaves this list as it is
                // until the dialog is shown again.
                couponCodeDialog.setDialogCallBack(new DialogCallBack() {
                    @Override
                    public void onSuccess() {
                    }
                });
                couponCodeDialog.show();
            }
        });

        recyclerView = view.findViewById(R.id.rv_detail_game_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is rebuilt inside the show listener, so every show starts from an empty list
        // and reloads; loadingData depends on this having run first.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                adapter = new MyCouponAdapter(gameName);
                recyclerView.setAdapter(adapter);
                loadingData();
            }
        });
    }

    /**
     * Precondition: adapter must already be set, which the show listener does, because onResponse
     * writes into it without a check. The whole response list replaces the adapter data and the
     * view refreshes at once.
     */
    public void loadingData() {
        // On failure the error shows and the list stays empty or keeps its previous contents.
        GameDetailPresenter.gameCouponList(mGameId, new JsonCallback007<MyCoupon>() {
            @Override
            public void onError(Exception ex) {
                ToastUtil.makeText(mContext, ex.getMessage());
            }

            @Override
            public void onResponse(MyCoupon response) {
                List<DayCouponBean> list = response.getList();
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps the game name so each holder it creates can print it; everything else comes from
     * BaseRecyclerAdapter.
     */
    static class MyCouponAdapter extends BaseRecyclerAdapter<DayCouponBean> {

        String gameName;

        public MyCouponAdapter(String gameName) {
            this.gameName = gameName;
        }


        @Override
        public BaseRecyclerViewHolder<DayCouponBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CouponItemHolder(inflateView(parent, R.layout.game_detail_coupon_item), gameName);
        }
    }

    /**
     * Runs the default back handling and then dismiss(), which closes the dialog even when it is
     * not cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.game_detail_coupon_dialog;
    }

    /**
     * Binds one DayCouponBean to a coupon card; the views are looked up once in the constructor
     * and reused on every bind.
     */
    static class CouponItemHolder extends BaseRecyclerViewHolder<DayCouponBean> {

        //优惠券金额
        private TextView coupon_money;
        //优惠券，满多少可用
        private TextView coupon_content;
        //优惠券类型
        private TextView coupon_type;
        //优惠券标题
        private TextView coupon_title;
        //优惠券 限制游戏
        private TextView coupon_limit;
        //优惠券到期时间
        private TextView coupon_end_time;

        //剩余数量
        private LeanTextView tv_coupon_shengyu;

        private String gameName;

        public CouponItemHolder(View view, String gameName) {
            super(view);
            this.gameName = gameName;

            coupon_money = view.findViewById(R.id.game_detail_coupon_money);
            coupon_content = view.findViewById(R.id.game_detail_coupon_content);
            coupon_type = view.findViewById(R.id.game_detail_coupon_type);
            coupon_title = view.findViewById(R.id.game_detail_coupon_title);
            coupon_limit = view.findViewById(R.id.game_detail_coupon_limit);
            coupon_end_time = view.findViewById(R.id.game_detail_coupon_end_time);

            tv_coupon_shengyu = view.findViewById(R.id.game_detail_coupon_shengyu);

        }

        @Override
        public void onBindView(DayCouponBean itemData, int position) {
            // Example: par value "10", limit "50", left_num 3 and game name X give "10", "满50元可用",
            // "剩3张" and "适用于:《X》".
            coupon_money.setText(itemData.getPar_value());
            coupon_content.setText("满" + itemData.getLimit() + "元可用");
            coupon_title.setText(itemData.getName());
            coupon_limit.setText("适用于:《" + gameName + "》");
            coupon_end_time.setText("到期时间：" + itemData.getEnd_time());
            // The degree value is set again on every bind, so a reused holder always gets 43.
            tv_coupon_shengyu.setDegrees(43);
            tv_coupon_shengyu.setText("剩" + itemData.getLeft_num() + "张");

            // Types 1, 2 and 3 map to the general, first-recharge and top-up badges with red,
            // yellow and blue backgrounds; any other type sets neither text nor background.
            if (itemData.getType() == 1) {
                coupon_type.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
                coupon_type.setText("通用");
            } else if (itemData.getType() == 2) {
                coupon_type.setBackgroundResource(R.drawable.item_btn_yellow_bg_4dp);
                coupon_type.setText("首充");
            } else if (itemData.getType() == 3) {
                coupon_type.setBackgroundResource(R.drawable.item_btn_blue_bg_4dp_0d);
                coupon_type.setText("续充");

            }

        }
    }

}
