/*
 * Renders one page of hot games: a PercentRelativeLayout holding a vertical RecyclerView over the
 * list given to the constructor. Each row shows the game's name, type, service time, rounded icon
 * and discount text. Its coupon, activity, gift and subscribe badges are shown or hidden from the
 * game's counts, and tapping the row opens GameDetailActivity for that game.
 */
package com.pelvitec.sy.plugin.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class SearchHotGameView extends PercentRelativeLayout {
    public List<FindGameBean> listData;
    public RecyclerView recyclerView;

    public SearchHotGameView(Context context, List<FindGameBean> list) {
        super(context);
        listData = list;
        // Inflating against this with attachToRoot false takes the XML layout parameters for this
        // parent, and addView then attaches the view once.
        View view = LayoutInflater.from(context).inflate(R.layout.search_home_hot_group, this, false);
        addView(view);
        initView(view);
        // Runs after initView, which it needs for recyclerView to be set.
        setAdapter();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_search_hot);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter() {
        // Each call builds a fresh adapter over listData and replaces the previous one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GameAdapter gameAdapter = new GameAdapter();
        gameAdapter.setData(listData);
        recyclerView.setAdapter(gameAdapter);
    }

    public class GameAdapter extends BaseRecyclerAdapter<FindGameBean> {
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.search_home_hot_item));
        }
    }

    /**
     * Row views are looked up once per holder and reused on each bind.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_time;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;
        public GameListItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_time = itemView.findViewById(R.id.item_game_time);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // A game whose is_bt value equals 正常 shows its type alone; any other value is appended
            // after a middle dot, so type T with value V reads T·V.
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            item_game_time.setText(data.getService_time());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // Each of these badges is visible only for a count above zero; zero or a negative
            // count hides it.
            if (data.getCoupon_num() > 0) {
                item_game_youhuiquan.setVisibility(VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(GONE);
            }
            if (data.getActivities_num()> 0) {
                item_game_huodong.setVisibility(VISIBLE);
            } else {
                item_game_huodong.setVisibility(GONE);
            }
            if (data.getGift_num()> 0) {
                item_game_gift.setVisibility(VISIBLE);
            } else {
                item_game_gift.setVisibility(GONE);
            }
            // Subscribe works the other way round: only 0 hides the badge, and every other value,
            // negative included, shows it.
            if (data.getSubscribe() == 0) {
                item_game_subscribe.setVisibility(GONE);
            } else {
                item_game_subscribe.setVisibility(VISIBLE);
            }
            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));
            // A new listener is set on every bind, so a recycled row opens the game it now shows,
            // not the one it showed before.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(), data.getGame_id());
                }
            });
        }
    }
}
