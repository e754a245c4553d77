/*
 * Holds one scrollable list of server openings for a single day, grouped under headers. getData
 * asks HomePresenter2 for that day's JSON, and jsonToMeiRiList flattens it into TodayItem rows of
 * type 1 (header) and type 2 (game). GameListAdapter then picks TimeItemHolder or
 * GameListItemHolder for each row by its type. The adapter's contents change only when a
 * successful reply is parsed.
 */
package com.pelvitec.sy.plugin.home.child;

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
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;
import com.suny.libs.gson.Gson;
import com.suny.libs.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenGameView extends PercentRelativeLayout {

    private RecyclerView recyclerView;
    private GameListAdapter adapter;

    public OpenGameView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false returns the inflated child itself, which is then added
        // by hand and searched by initView.
        View view = inflater.inflate(R.layout.search_home_hot_group, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_search_hot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GameListAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Passes day to the server. Errors are dropped, so the list keeps whatever it last
     * showed.
     */
    public void getData(int day) {
        HomePresenter2.getDayServerGames(day, new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String json) {
                // A successful reply replaces the whole list. notifyDataSetChanged follows setData
                // so the RecyclerView redraws every row from the new data.
                List<TodayItem> todayItems = OpenGameView.jsonToMeiRiList(json);
                if (todayItems != null) {
                    adapter.setData(todayItems);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Turns a JSON object that maps each key to an array of games into one flat list. Each key
     * becomes a type-1 header row whose bean carries only that key as month_day, followed by one
     * type-2 row per game. For example {"k1":[a,b],"k2":[]} yields k1, a, b, k2: a key with an
     * empty or null array still gets its header. Null or empty input returns an empty list.
     */
    public static List<TodayItem> jsonToMeiRiList(String jsonData) {
        List<TodayItem> todayItemList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonData)) {
            return todayItemList;
        }
        Gson gson = new Gson();
        /*
         * 使用GSON进行解析
         */
        Map<String, List<TodayGameBean>> result = gson.fromJson(jsonData, new TypeToken<Map<String, List<TodayGameBean>>>() {
        }.getType());
        for (Map.Entry<String, List<TodayGameBean>> stringListEntry : result.entrySet()) {
            /*
             * 解析数据
             */
            String key = stringListEntry.getKey();
            todayItemList.add(new TodayItem(1, new TodayGameBean(key)));
            List<TodayGameBean> todayGameBeans = stringListEntry.getValue();
            if (todayGameBeans != null && todayGameBeans.size() > 0) {
                for (TodayGameBean todayGameBean : todayGameBeans) {
                    todayItemList.add(new TodayItem(2, todayGameBean));
                }
            }
        }
        return todayItemList;
    }

    /**
     * An inner class, so it can be created by the enclosing view. It reads its rows from the
     * inherited data list.
     */
    public class GameListAdapter extends BaseRecyclerAdapter<TodayItem> {

        @Override
        public BaseRecyclerViewHolder<TodayItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 matches the header type returned by getItemViewType. Every other value gets
            // the game-row layout.
            if (viewType == 1) {
                return new TimeItemHolder(inflateView(parent, R.layout.home_second_adapter_time_item));
            }
            return new GameListItemHolder(inflateView(parent, R.layout.home_second_adapter_open_server));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<TodayItem> holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Only stored type 1 maps to a header, so any other stored value is drawn as a game
            // row, not just 2.
            if (data.get(position).getItemType() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Binds a game row from a bean parsed out of the server JSON.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<TodayItem> {

        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView tv_top_num;
        private TextView item_game_youhuiquan;
        private TextView tv_list_game_discount;

        public GameListItemHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            tv_top_num = itemView.findViewById(R.id.tv_top_num);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
        }

        @Override
        public void onBindView(TodayItem todayItem, int position) {
            final TodayGameBean todayGameBean = todayItem.getTodayGameBean();
            gameNameTx.setText(todayGameBean.getGame_name());
            // When is_bt equals the literal checked here, only the type is shown. Any other value
            // is appended after a middle dot: type "RPG" with is_bt "X" gives "RPG·X".
            if (TextUtils.equals("正常", todayGameBean.getIs_bt())) {
                typeName.setText(todayGameBean.getType());
            } else {
                typeName.setText(todayGameBean.getType() + "·" + todayGameBean.getIs_bt());
            }

            GlideUtil.roundCenterCropGif(todayGameBean.getIcon(), gameIcon);
            // The rank badge in the shared item layout is hidden in this list.
            tv_top_num.setVisibility(View.GONE);

            // The coupon text view is reused to show the opening date and the server name, joined
            // by a space.
            item_game_youhuiquan.setText(todayGameBean.getMonth_day() + " " + todayGameBean.getServer_name());

            tv_list_game_discount.setText(GameTextUtils.showDiscount(todayGameBean.getDiscount(), ""));
            // The listener is set again on each bind so it holds the bean of the row being bound,
            // not of whatever row the recycled view showed before.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(), todayGameBean.getGame_id());
                }
            });
        }
    }

    static class TimeItemHolder extends BaseRecyclerViewHolder<TodayItem> {

        private View item;
        private ImageView gameIcon;
        private TextView item_server_time;

        public TimeItemHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            item_server_time = itemView.findViewById(R.id.item_server_time);
        }

        @Override
        public void onBindView(TodayItem todayItem, int position) {
            final TodayGameBean todayGameBean = todayItem.getTodayGameBean();
            // Header rows show only month_day, which holds the JSON key that jsonToMeiRiList put
            // there.
            item_server_time.setText(todayGameBean.getMonth_day());
        }
    }
}
