/*
 * Provides one pager page that lists either invitation records or earnings records in a vertical
 * RecyclerView. The constructor inflates the page layout, finds the list and gives it a linear
 * layout manager. loadingData then asks GiftPresenter for the page number held in page, for the
 * list chosen by mType, and on success installs a new adapter filled with the result. Two adapter
 * and holder pairs share one item layout: invitation rows show a new-user or old-user badge and a
 * coloured status text, while earnings rows hide the badge and show the profit amount.
 */
package com.pelvitec.sy.plugin.gift.share;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.gift.GiftPresenter;
import com.pelvitec.sy.plugin.gift.bean.ProfitOrder;
import com.pelvitec.sy.plugin.gift.bean.ProfitOrderList;
import com.pelvitec.sy.plugin.gift.bean.ShareDetail;
import com.pelvitec.sy.plugin.gift.bean.ShareDetailList;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

public class ShareDetailPagerItem extends PercentRelativeLayout {
    public RecyclerView recyclerView;
    public View view_empty;
    /**
     * 1 selects invitation records; any other value selects earnings records.
     */
    private int mType;
    /**
     * Sent as the page number with each request and starts at 1.
     */
    private int page = 1;

    public ShareDetailPagerItem(Context context,int mType) {
        super(context);
        this.mType = mType;
        // Inflated with attachToRoot false and then added with addView, so the layout is attached
        // to this view exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.search_home_hot_group, this, false);
        addView(view);
        initView(view);
        setAdapter();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_search_hot);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter() {
        // Called from the constructor, so the list already has a layout manager when loadingData
        // installs an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void loadingData() {
        if (mType==1) {
            GiftPresenter.getInvitationLogLists(page,new HttpCallBack<ShareDetailList>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.makeText(getContext(), e.getMessage());
                }

                @Override
                public void onSuccess(ShareDetailList shareDetailList) {
                    List<ShareDetail> detailList = shareDetailList.getList();
                    // A new adapter for each response replaces the earlier rows instead of
                    // appending, so the list shows only the latest response.
                    DetailListAdapter detailListAdapter = new DetailListAdapter();
                    recyclerView.setAdapter(detailListAdapter);
                    detailListAdapter.setData(detailList);
                    detailListAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Every mType other than 1 takes this earnings branch.
            GiftPresenter.getProfitOrderLogLists(page,new HttpCallBack<ProfitOrderList>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.makeText(getContext(), e.getMessage());
                }

                @Override
                public void onSuccess(ProfitOrderList profitOrderList) {
                    List<ProfitOrder> detailList = profitOrderList.getList();
                    ProfitOrderListAdapter detailListAdapter = new ProfitOrderListAdapter();
                    recyclerView.setAdapter(detailListAdapter);
                    detailListAdapter.setData(detailList);
                    detailListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    static class DetailListAdapter extends BaseRecyclerAdapter<ShareDetail> {
        public DetailListAdapter() {}

        @Override
        public BaseRecyclerViewHolder<ShareDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same item layout as ProfitOrderListAdapter; each holder decides which of
            // the shared views are shown.
            return new DetailItemHolder(inflateView(parent, R.layout.share_yaoqing_detail_type_1));
        }
    }

    static class DetailItemHolder extends BaseRecyclerViewHolder<ShareDetail> {

        private ImageView headIcon;
        private TextView item_nickname;
        private TextView item_user_status;
        private TextView item_share_created_at;
        private TextView tv_list_share_status;

        public DetailItemHolder(View itemView) {
            super(itemView);
            headIcon = itemView.findViewById(R.id.item_share_head_icon);
            item_nickname = itemView.findViewById(R.id.item_nickname);
            item_user_status = itemView.findViewById(R.id.item_user_status);
            item_share_created_at = itemView.findViewById(R.id.item_share_created_at);
            tv_list_share_status = itemView.findViewById(R.id.tv_list_share_status);
        }

        @Override
        public void onBindView(ShareDetail shareDetail, int position) {
            GlideUtil.roundCenterCropDraw(shareDetail.getHead_img(), headIcon);
            item_nickname.setText(shareDetail.getNickname());
            item_share_created_at.setText(shareDetail.getCreated_at());
            // A status of "1" gets the red new-user badge; any other status value gets the grey
            // old-user badge.
            if (shareDetail.getStatus().equals("1")) {
                item_user_status.setText("新用户");
                item_user_status.setTextColor(Color.parseColor("#FFFFFF"));
                item_user_status.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
            } else {
                item_user_status.setText("老用户");
                item_user_status.setTextColor(Color.parseColor("#707070"));
                item_user_status.setBackgroundResource(R.drawable.item_btn_gray_bg_4dp_f6);
            }

            tv_list_share_status.setText(shareDetail.getStatus_name());
            // Only an exact match with the failure status name turns the text red; every other
            // status name is dark grey.
            if (shareDetail.getStatus_name().equals("邀请失败")) {
                tv_list_share_status.setTextColor(Color.parseColor("#F44236"));
            } else {
                tv_list_share_status.setTextColor(Color.parseColor("#393939"));
            }
        }
    }

    static class ProfitOrderListAdapter extends BaseRecyclerAdapter<ProfitOrder> {
        public ProfitOrderListAdapter() {}

        @Override
        public BaseRecyclerViewHolder<ProfitOrder> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProfitOrderItemHolder(inflateView(parent, R.layout.share_yaoqing_detail_type_1));
        }
    }

    static class ProfitOrderItemHolder extends BaseRecyclerViewHolder<ProfitOrder> {

        private ImageView headIcon;
        private TextView item_nickname;
        private TextView item_user_status;
        private TextView item_share_created_at;
        private TextView tv_list_share_status;

        public ProfitOrderItemHolder(View itemView) {
            super(itemView);
            headIcon = itemView.findViewById(R.id.item_share_head_icon);
            item_nickname = itemView.findViewById(R.id.item_nickname);
            item_user_status = itemView.findViewById(R.id.item_user_status);
            item_share_created_at = itemView.findViewById(R.id.item_share_created_at);
            tv_list_share_status = itemView.findViewById(R.id.tv_list_share_status);
        }

        @Override
        public void onBindView(ProfitOrder profitOrder, int position) {
            GlideUtil.roundCenterCropDraw(profitOrder.getHead_img(), headIcon);
            item_nickname.setText(profitOrder.getNickname());
            item_share_created_at.setText(profitOrder.getPay_time());
            // Earnings rows show no new-user or old-user badge, so the shared badge view is
            // hidden.
            item_user_status.setVisibility(View.GONE);

            tv_list_share_status.setTextColor(Color.parseColor("#F44236"));
            // Prefixes the amount with a yuan sign, so a divide profit of 12.5 is shown as ¥12.5.
            tv_list_share_status.setText("¥" + profitOrder.getDivide_profit());
        }
    }
}
