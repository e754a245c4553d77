/*
 * Renders category rows and tracks one selected position. A tap on a row's name stores that row's
 * position, reports it to the item click listener and redraws every row. Binding then highlights
 * only the row whose position equals the stored one, with the accent text colour and the indicator
 * image.
 */
package com.pelvitec.sy.plugin.find;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;

public class GameTypesAdapter extends BaseRecyclerAdapter<GameType> {
    /**
     * Starts at 0, so the first row appears selected before any tap.
     */
    private int currentPosition;

    @Override
    public GameTypeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GameTypeItemHolder holder = new GameTypeItemHolder(inflateView(parent, R.layout.find_game_adapter_type_item));
        holder.gameNameTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than at creation, because a recycled holder may now show
                // a different row.
                currentPosition = holder.getAdapterPosition();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(currentPosition);
                }
                holder.isSelect = true;
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameType> holder, int position) {
        super.onBindViewHolder(holder, position);
        GameTypeItemHolder itemHolder = (GameTypeItemHolder) holder;
        // Runs after the base bind, so its selected state replaces whatever was set earlier for
        // this row.
        itemHolder.onBindClick(position, currentPosition);
    }

    static class GameTypeItemHolder extends BaseRecyclerViewHolder<GameType> {
        private TextView gameNameTx;
        private ImageView gameTypes;
        private boolean isSelect;

        public GameTypeItemHolder(View itemView) {
            super(itemView);
            gameNameTx = itemView.findViewById(R.id.item_find_game_types);
            gameTypes = itemView.findViewById(R.id.iv_find_game_types);
        }

        @Override
        public void onBindView(GameType data, int position) {
            gameNameTx.setText(data.getType_name());
            gameNameTx.setSelected(isSelect);
        }

        /**
         * The matching row gets selected state, colour #F44236 and a visible image; every other
         * row is reset, which matters because holders are reused.
         */
        public void onBindClick(int position, int currentPosition) {
            if (position == currentPosition) {
                gameNameTx.setSelected(true);
                gameNameTx.setTextColor(Color.parseColor("#F44236"));
                gameTypes.setVisibility(View.VISIBLE);
            } else {
                gameNameTx.setSelected(false);
                gameNameTx.setTextColor(Color.parseColor("#393939"));
                gameTypes.setVisibility(View.GONE);
            }
        }
    }
}
