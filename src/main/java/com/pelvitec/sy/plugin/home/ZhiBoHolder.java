/*
 * Home-feed row for the live-game section. Binding a ZhiBoGameList fills a nested vertical list
 * with its games, and the "more" control sends an event rather than opening a screen. Each bind
 * builds a new GameTypesListAdapter, hands it the list's FindGameBean items and attaches it. The
 * nested GameListItemHolder draws each game with its icon, an animated overlay, badges and a
 * discount label, and tapping a game opens GameDetailActivity with that game's id.
 */
package com.pelvitec.sy.plugin.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.bean.home.ZhiBoGameList;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhiBoHolder extends BaseRecyclerViewHolder<Object> {
    /**
     * Nested list inside this row; it gets a fresh adapter on every bind.
     */
    private final RecyclerView recyclerView;


    public ZhiBoHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerViewToday);
        // Set up once per holder, because the holder and its nested list are reused across binds.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        itemView.findViewById(R.id.tv_zhibo_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an ActivityLife event mainToZhiBo on the default EventBus instead of
                // navigating itself. Whatever subscribes to that event decides the result.
                EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToZhiBo));
            }
        });
    }



    @Override
    public void onBindView(Object data, int position) {
        // Any other data type leaves the nested list as it was, so a recycled holder keeps showing
        // its previous games.
        if(data instanceof  ZhiBoGameList){
            ZhiBoGameList list=(ZhiBoGameList)data;
            List<FindGameBean> gameBeans=list.getGameBeans();
            // A new adapter on each bind means no item state carries over from the list this
            // holder showed before.
            GameTypesListAdapter gameTypesListAdapter= new GameTypesListAdapter();
            recyclerView.setAdapter(gameTypesListAdapter);
            // Data is set after the adapter is attached, and notifyDataSetChanged then makes the
            // list lay out the items.
            gameTypesListAdapter.setData(gameBeans);
            gameTypesListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Public, unlike XinYouView's adapter of the same name; its rows use the
     * zhibo_game_adapter_game_item layout.
     */
    public static class GameTypesListAdapter extends BaseRecyclerAdapter<FindGameBean> {

        @NonNull
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.zhibo_game_adapter_game_item));
        }
    }

    /**
     * Binds like XinYouView.GameListItemHolder, plus a second image that plays an animated overlay
     * and a discount label that hides when there is no discount.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private ImageView gameIcon;
        private ImageView item_find_game_icon_2;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_time;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;
        private View item;
        public GameListItemHolder(View itemView) {
            super(itemView);
            item=itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            item_find_game_icon_2 = itemView.findViewById(R.id.item_find_game_icon_2);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_time=itemView.findViewById(R.id.item_game_time);
            item_game_youhuiquan=itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong=itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount=itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift=itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe=itemView.findViewById(R.id.item_game_subscribe);
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // The type label gets a middle dot and the is_bt value only when that value differs
            // from the literal shown; null also differs and prints as null.
            if(TextUtils.equals("正常",data.getIs_bt())){
                typeName.setText(data.getType());
            }else{
                typeName.setText(data.getType()+"·"+data.getIs_bt());
            }
            item_game_time.setText(data.getService_time());
            GlideUtil.roundCenterCropGif(data.getIcon(),gameIcon);
            // Loads a GIF from app resources, not from the game data, so every row shows the same
            // animation; asGif makes Glide decode it as animated.
            Glide.with(item_find_game_icon_2.getContext())
                    .asGif()
                    .load(R.mipmap.zhibo_icon_tran_bg2)
                    .into(item_find_game_icon_2);

            if(data.getCoupon_num()>0){
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            }else{
                item_game_youhuiquan.setVisibility(View.GONE);
            }
            if(data.getActivities_num()>0){
                item_game_huodong.setVisibility(View.VISIBLE);
            }else{
                item_game_huodong.setVisibility(View.GONE);
            }
            if(data.getGift_num()>0){
                item_game_gift.setVisibility(View.VISIBLE);
            }else{
                item_game_gift.setVisibility(View.GONE);
            }
            // Any nonzero value, negative included, shows the subscribe badge.
            if(data.getSubscribe()==0){
                item_game_subscribe.setVisibility(View.GONE);
            }else{
                item_game_subscribe.setVisibility(View.VISIBLE);
            }
            // The raw discount value followed by the 折 suffix; it is set before visibility, so
            // even a hidden label holds the current text.
            tv_list_game_discount.setText(data.getDiscount()+"折");
            // Visibility follows GameTextUtils.hasDiscount, not the text, so a value that method
            // rejects hides the label.
            if(GameTextUtils.hasDiscount(data.getDiscount())){
                tv_list_game_discount.setVisibility(View.VISIBLE);
            }else{
                tv_list_game_discount.setVisibility(View.GONE);
            }
            // Replaced on every bind so recycled rows open the game they now show.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(),data.getGame_id());
                }
            });
        }
    }
}
