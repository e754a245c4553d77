/*
 * Binds each game entry to a list row: name, type label, service time, a rounded icon, a discount
 * text and four badges whose visibility follows the entry's fields. Tapping a row opens the game
 * detail screen for that entry's game id.
 */
package com.pelvitec.sy.plugin.find;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

public class GameTypesListAdapter extends BaseRecyclerAdapter<FindGameBean> {

    @Override
    public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListItemHolder(inflateView(parent, R.layout.find_game_adapter_game_item));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<FindGameBean> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {

        private TextView gameNameTx;
        private ImageView gameIcon;
        private TextView item_game_youhuiquan, item_game_huodong, item_game_time, item_game_gift, item_game_subscribe;
        private TextView typeName;
        private TextView tv_list_game_discount;
        private View item;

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
        public void onBindView(final FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // When getIs_bt() equals the literal here, only the type shows; otherwise both are
            // joined, so type "A" with is_bt "B" gives "A·B".
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            item_game_time.setText(data.getService_time());

            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // Each count badge shows only for a count above zero; both branches are needed because
            // a reused holder would otherwise keep an earlier row's visibility.
            if (data.getCoupon_num() > 0) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(View.GONE);
            }

            if (data.getActivities_num() > 0) {
                item_game_huodong.setVisibility(View.VISIBLE);
            } else {
                item_game_huodong.setVisibility(View.GONE);
            }

            if (data.getGift_num() > 0) {
                item_game_gift.setVisibility(View.VISIBLE);
            } else {
                item_game_gift.setVisibility(View.GONE);
            }

            // The subscribe badge uses a different test: only 0 hides it, so any other value,
            // negative included, shows it.
            if (data.getSubscribe() == 0) {
                item_game_subscribe.setVisibility(View.GONE);
            } else {
                item_game_subscribe.setVisibility(View.VISIBLE);
            }

            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));


            // Set on every bind so the listener captures the entry now shown; a recycled row opens
            // its current game, not the one it first displayed.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });

        }
    }
}
