/*
 * Binds a list of plain strings to rows built from the same-game item layout. Each row shows its
 * string as the name text.
 */
package com.pelvitec.sy.plugin.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;

public class SameGameAdapter extends BaseRecyclerAdapter<String> {


    @Override
    public BaseRecyclerViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SameGameItemHolder(inflateView(parent, R.layout.game_detail_same_game_item));
    }

    /**
     * Looks up the name TextView once, when the row is created, so binding a row only has to set
     * its text.
     */
    static class SameGameItemHolder extends BaseRecyclerViewHolder<String> {

        private TextView gameName;

        public SameGameItemHolder(View itemView) {
            super(itemView);
            gameName = itemView.findViewById(R.id.item_same_game_name);
        }

        @Override
        public void onBindView(String data, int listPosition) {
            gameName.setText(data);
        }
    }
}
