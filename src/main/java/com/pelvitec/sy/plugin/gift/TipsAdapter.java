/*
 * Adapter that shows each UserTaskContent as one text row. The type given to the constructor is
 * handed to every holder it creates. Type 1 paints the text white, and any other value keeps the
 * layout's colour.
 */
package com.pelvitec.sy.plugin.gift;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.gift.bean.UserTaskContent;

public class TipsAdapter extends BaseRecyclerAdapter<UserTaskContent> {
    /**
     * The default 0 leaves the text colour from the layout.
     */
    private int type = 0;

    public TipsAdapter() {

    }

    public TipsAdapter(int type) {
        this.type = type;
    }

    @Override
    public BaseRecyclerViewHolder<UserTaskContent> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TipsItemHolder(inflateView(parent, R.layout.gift_tips_text_item), type);
    }

    static class TipsItemHolder extends BaseRecyclerViewHolder<UserTaskContent> {
        int type;
        TextView item_tips_content;

        public TipsItemHolder(View itemView, int type) {
            super(itemView);
            item_tips_content = itemView.findViewById(R.id.item_tips_content);
            this.type = type;
        }

        @Override
        public void onBindView(UserTaskContent item, int position) {
            item_tips_content.setText(item.getContent());
            // No reset branch is needed, because every holder from one adapter shares that
            // adapter's type, so a recycled row never needs its colour changed back.
            if (type == 1) {
                item_tips_content.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }
}
