/*
 * Ranking page view: a PercentRelativeLayout holding one RecyclerView whose rows each show a game
 * together with its rank. The owner calls getData with a board number, which picks one of the
 * three BangDanPresenter requests. A successful result list is handed to the adapter and the whole
 * list is redrawn. GameListAdapter builds GameListItemHolder rows, which bind game details, badges
 * and a rank marker derived from the row position, and open the game detail screen on tap.
 */
package com.pelvitec.sy.plugin.home.paihang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class BangDanGameView extends PercentRelativeLayout {

    private RecyclerView recyclerView;
    private GameListAdapter adapter;

    public BangDanGameView(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot false returns the layout's own root, carrying layout params
        // generated by this view; addView then attaches it, and initView must come after both
        // because it searches that inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.search_home_hot_group, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_search_hot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GameListAdapter();
        // The adapter starts empty, and nothing is fetched until getData is called.
        recyclerView.setAdapter(adapter);
    }
    /**
     * Selects the board by type: 1 loads the hot list, 2 the download list, and any other value,
     * such as 3 or 0, falls through to the new-games list. Every branch passes its success result
     * to setData on the same adapter.
     */
    public void getData(int type){
        if (type==1){
            BangDanPresenter.getHot(new HttpCallBack<List<FindGameBean>>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(List<FindGameBean> result) {
                    // setData takes the whole result list, and notifyDataSetChanged redraws every
                    // row, so ranks recomputed from position stay in line with the new order.
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                }
            });
        }else if (type==2){
            BangDanPresenter.getDownload(new HttpCallBack<List<FindGameBean>>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(List<FindGameBean> result) {
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                }
            });
        }else {
            BangDanPresenter.getNews(new HttpCallBack<List<FindGameBean>>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(List<FindGameBean> result) {
                    adapter.setData(result);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Non-static inner class, so each instance is tied to its BangDanGameView. Rows use
     * home_second_adapter_game_item, which must contain tv_top_num as well as the other row ids.
     */
    public class GameListAdapter extends BaseRecyclerAdapter<FindGameBean> {

        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.home_second_adapter_game_item));
        }
    }

    /**
     * Same row views as the holder in Item2ZheKouDialog, plus tv_top_num as the rank marker.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_top_num;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

        public GameListItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_top_num = itemView.findViewById(R.id.tv_top_num);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // Shows the bare type when is_bt equals the literal 正常; otherwise it shows the type, a
            // middle dot and is_bt.
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // Badges are reset on every bind so recycled rows carry nothing over: counts above
            // zero show them, and subscribe hides its badge only at exactly 0.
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
            if (data.getSubscribe() == 0) {
                item_game_subscribe.setVisibility(View.GONE);
            } else {
                item_game_subscribe.setVisibility(View.VISIBLE);
            }



            // The first three ranks use medal icons, the rest show their number
            tv_top_num.setVisibility(View.VISIBLE);
            // The rank comes from the adapter position, not from the data, and is one-based:
            // position 0 gets the first medal, while position 3 shows the text 4.
            if (position == 0) {
                tv_top_num.setBackgroundResource(R.mipmap.icon_top_1);
                // The text is cleared because a recycled holder may still hold a number from a
                // lower rank.
                tv_top_num.setText("");
            } else if (position == 1) {
                tv_top_num.setBackgroundResource(R.mipmap.icon_top_2);
                tv_top_num.setText("");
            } else if (position == 2) {
                tv_top_num.setBackgroundResource(R.mipmap.icon_top_3);
                tv_top_num.setText("");
            } else {
                // The background is cleared because a recycled holder may still carry a medal from
                // positions 0 to 2.
                tv_top_num.setBackground(null);
                tv_top_num.setText(String.valueOf(position + 1));
            }


            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this bind's data, so the tap opens the game now shown in the row.
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });
        }
    }
}
