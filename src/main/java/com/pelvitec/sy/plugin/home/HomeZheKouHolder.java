/*
 * Renders the home page discount section as a four-column grid of games, with a more link that
 * opens an Item2ZheKouDialog. The outer holder binds a ZheKouGame by attaching a new
 * GameListAdapter and then giving it the game list. Each GameListItemHolder cell shows the game's
 * name, icon and discount, and opens GameDetailActivity with that game's id when tapped.
 */
package com.pelvitec.sy.plugin.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.bean.home.ZheKouGame;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.home.newtop.Item2ZheKouDialog;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class HomeZheKouHolder extends BaseRecyclerViewHolder<Object> {

    private final RecyclerView recyclerView;

    public HomeZheKouHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerViewZheKou);
        // Four games fill each grid row, so eight games make two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));

        itemView.findViewById(R.id.tv_zhekou_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Item2ZheKouDialog(itemView.getContext()).show();
            }
        });
    }

    @Override
    public void onBindView(Object data, int position) {
        // Other data types are ignored, and the previous adapter stays attached.
        if (data instanceof ZheKouGame) {
            ZheKouGame zheKouGame = (ZheKouGame) data;
            List<FindGameBean> gameBeans = zheKouGame.getGameBeans();
            GameListAdapter adapter = new GameListAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setData(gameBeans);
            // This call is needed because setData runs after setAdapter; it makes the attached
            // grid redraw with the new list.
            adapter.notifyDataSetChanged();
        }
    }

    public static class GameListAdapter extends BaseRecyclerAdapter<FindGameBean> {
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.home_adapter_zhekou_item));
        }

        /**
         * Defers entirely to the base binding and changes nothing for this grid.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<FindGameBean> holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Grid cell holder; it is a separate class from HomeTodayHolder's nested class of the same
     * name.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private TextView gameNameTx;
        private ImageView gameIcon;
        private TextView zhekou_game_zhekou;

        public GameListItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.zhekou_game_item);
            gameNameTx = itemView.findViewById(R.id.zhekou_game_name);
            gameIcon = itemView.findViewById(R.id.zhekou_game_icon);
            zhekou_game_zhekou = itemView.findViewById(R.id.zhekou_game_zhekou);
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // String concatenation appends the suffix to the raw discount value, so a discount of
            // 3 displays as "3折"; no formatting helper is used.
            zhekou_game_zhekou.setText(data.getDiscount() + "折");
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // The listener is replaced on every bind, so the cell opens the game it currently
            // shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });
        }
    }

}
