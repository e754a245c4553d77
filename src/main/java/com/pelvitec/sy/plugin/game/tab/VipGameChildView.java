/*
 * Loads a game's VIP tiers once, in the constructor, and lists each tier's level and charge amount
 * in a vertical list with alternating row shades. A response with entries shows the list and the
 * rv_detail_game_vip view and hides the empty placeholder. A null or empty result, or a failed
 * request, does the reverse. The list and rv_detail_game_vip are always shown or hidden together.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.game.bean.VipBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP视图
 */
//VIP特权
public class VipGameChildView extends PercentRelativeLayout {
    private RecyclerView recyclerView;
    private RecyclerView gameList;
    private View rv_detail_game_vip;

    /**
     * Game id used by the request; it is set before initView, which starts loading immediately.
     */
    private String mGameId;
    private Context mContext;
    private View emptyView;

    public VipGameChildView(Context context, String gameId) {
        super(context);
        mContext=context;
        mGameId = gameId;
        // Inflated unattached and then added explicitly on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.game_vip_child_view, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_detail_game_child);
        rv_detail_game_vip = view.findViewById(R.id.rv_detail_game_vip);
        emptyView = view.findViewById(R.id.view_empty);
        loadingData();
    }

    private void loadingData() {
        GameDetailPresenter.gameDetailVip(mGameId, new JsonCallback007<List<VipBean>>() {
            @Override
            public void onResponse(List<VipBean> data) {
                if (data != null && data.size() > 0) {
                    emptyView.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                    rv_detail_game_vip.setVisibility(VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    // The adapter gets its own list, separate from the one the callback delivered.
                    List<VipBean> beans = new ArrayList<>();
                    beans.addAll(data);
                    VIPAdapter adapter = new VIPAdapter();
                    adapter.setData(beans);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                    rv_detail_game_vip.setVisibility(GONE);
                }
            }

            // An error is handled exactly like an empty result.
            @Override
            public void onError(Exception e) {
                emptyView.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
                rv_detail_game_vip.setVisibility(GONE);
            }
        });

    }

    static class VIPAdapter extends BaseRecyclerAdapter<VipBean> {


        @Override
        public BaseRecyclerViewHolder<VipBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from game_detail_vip_item.
            return new VipItemHolder(inflateView(parent, R.layout.game_detail_vip_item));
        }
    }

    static class VipItemHolder extends BaseRecyclerViewHolder<VipBean> {
        private TextView tvVipLevel;
        private TextView tvVipCharge;
        private View vipItem;

        public VipItemHolder(View itemView) {
            super(itemView);
            vipItem = itemView.findViewById(R.id.item_game_vip);
            tvVipLevel = itemView.findViewById(R.id.item_vip_level);
            tvVipCharge = itemView.findViewById(R.id.item_vip_charge);
        }

        @Override
        public void onBindView(VipBean data, int position) {
            tvVipLevel.setText(data.getVip_level());
            tvVipCharge.setText(data.getCharge_amount());
            // Even positions (0, 2, 4…) get gray_EA and odd positions get gray_F6. Both branches
            // set a background so recycled rows never keep the wrong shade.
            if(position%2==0){
                vipItem.setBackgroundResource(R.color.gray_EA);
            }else {
                vipItem.setBackgroundResource(R.color.gray_F6);
            }
        }
    }
}
