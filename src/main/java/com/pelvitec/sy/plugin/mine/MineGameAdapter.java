/*
 * Adapter for the user's game lists. Each row is a GameListItemHolder bound from a FindGameBean,
 * and the myGameType passed to the constructor is handed to every holder. When myGameType is 2, a
 * row shows and opens the pgame name and id; for any other value it uses game_name and game_id.
 * Badges for coupons, activities, gifts and subscription are shown or hidden from fields on the
 * bean, and tapping a row opens the game detail screen.
 */
package com.pelvitec.sy.plugin.mine;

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
import com.pelvitec.sy.utils.GlideUtil;

public class MineGameAdapter extends BaseRecyclerAdapter<FindGameBean> {


    /**
     * Copied into each holder when it is created; it picks which name and id fields the rows use.
     */
    int myGameType;

    public MineGameAdapter(int myGameType) {
        this.myGameType = myGameType;
    }

    @Override
    public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListItemHolder(inflateView(parent, R.layout.mine_game_list_view_item),myGameType);
    }

    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {

        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx, typeName, item_game_youhuiquan, item_game_huodong, tv_top_num, tv_list_game_discount,item_game_gift,item_game_to_play, item_game_subscribe;
        int myGameType;
        public GameListItemHolder(View itemView,int myGameType) {
            super(itemView);
            this.myGameType=myGameType;
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_top_num = itemView.findViewById(R.id.tv_top_num);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_to_play = itemView.findViewById(R.id.item_game_to_play);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            if (myGameType==2){
                gameNameTx.setText(data.getPgame_name());
            }else {
                gameNameTx.setText(data.getGame_name());
            }

            // When is_bt equals the literal "正常" only the type shows; otherwise is_bt is appended
            // after a middle dot, e.g. type "RPG" with is_bt "X" gives "RPG·X".
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            GlideUtil.roundCenterCropGif(data.getGame_icon(), gameIcon);
            // The coupon, activity and gift badges each show only for a positive count; zero or a
            // negative count hides them.
            if (data.getCoupon_num()>0) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(View.GONE);
            }

            if (data.getActivities_num()>0) {
                item_game_huodong.setVisibility(View.VISIBLE);
            } else {
                item_game_huodong.setVisibility(View.GONE);
            }

            if (data.getGift_num()>0) {
                item_game_gift.setVisibility(View.VISIBLE);
            } else {
                item_game_gift.setVisibility(View.GONE);
            }

            // The subscription badge uses a different test: only exactly 0 hides it, so any other
            // value shows it.
            if (data.getSubscribe()==0) {
                item_game_subscribe.setVisibility(View.GONE);
            } else {
                item_game_subscribe.setVisibility(View.VISIBLE);
            }

            // An empty icon field sets the default logo resource; otherwise icon is loaded rounded
            // and center-cropped.
            if (TextUtils.isEmpty(data.getIcon())) {
                gameIcon.setImageResource(R.mipmap.logo_home_007);
            } else {
                GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            }


            // Rebuilt on each bind, so a recycled row opens the game it now shows; the id follows
            // the same myGameType rule as the name.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myGameType==2){
                        GameDetailActivity.toGameDetailActivity(v.getContext(), data.getPgame_id());
                    }else {
                        GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                    }
                }
            });
        }
    }
}
