/*
 * Shows the message list as RecyclerView rows. onCreateViewHolder inflates a row and forwards taps
 * on its group view to the base adapter's item click listener. On each bind, the holder sets a
 * type badge and link label from type_id, fills in title, content and send time, and switches read
 * or unread styling from is_read. Every bind resets the badge, the label and all text colours, so
 * a recycled holder never keeps the look of an earlier row.
 */
package com.pelvitec.sy.plugin.mine.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;

/**
 * Adapter for the message list. Each row is bound by MessageItemHolder from a MessageBean.
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageBean> {

    @Override
    public BaseRecyclerViewHolder<MessageBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is effectively final, so the anonymous listener below can capture it.
        MessageItemHolder holder = new MessageItemHolder(inflateView(parent, R.layout.my_massage_list_item));
        // The listener is attached once per holder, not on every bind. Both mItemClickListener and
        // the position are read at tap time, so a listener set after the row was created still
        // fires. The reported position is the row the holder shows at that moment.
        holder.my_message_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    static class MessageItemHolder extends BaseRecyclerViewHolder<MessageBean> {

        /**
         * Public because the adapter attaches the click listener to this view.
         */
        public final View my_message_group;
        private final TextView my_message_type;
        private final TextView my_message_title;
        private final TextView my_message_content;
        private final TextView my_message_time;
        private final View my_message_unread;
        private final TextView my_message_detail;

        public MessageItemHolder(View view) {
            super(view);
            my_message_group = view.findViewById(R.id.my_message_group);
            my_message_type = view.findViewById(R.id.my_message_type);
            my_message_title = view.findViewById(R.id.my_message_title);
            my_message_content = view.findViewById(R.id.my_message_content);
            my_message_time = view.findViewById(R.id.my_message_time);
            my_message_unread = view.findViewById(R.id.my_message_unread);
            my_message_detail = view.findViewById(R.id.my_message_detail);
        }

        @Override
        public void onBindView(MessageBean data, int position) {

            // Each row starts from the layout's grey 其他 badge, so a recycled holder keeps no
            // earlier row's type. A type_id of 0 shows no link label; 1 to 3 set the badge
            // background and label.
            my_message_type.setBackgroundColor(Color.parseColor("#909090"));
            my_message_type.setText("其他");
            // Example: type_id 7 gets the link label but falls into the final else, so the badge
            // keeps the grey background set above. Example: type_id 2 swaps in the yellow drawable
            // and the 订单 text.
            if (data.getType_id() == 0) {
                my_message_detail.setText("");
            } else {
                my_message_detail.setText("立即前往>>");
                if (data.getType_id() == 1) {
                    my_message_type.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
                    my_message_type.setText("通知");
                } else if (data.getType_id() == 2) {
                    my_message_type.setBackgroundResource(R.drawable.item_btn_yellow_bg_4dp);
                    my_message_type.setText("订单");
                } else if (data.getType_id() == 3) {
                    my_message_type.setBackgroundResource(R.drawable.item_btn_blue_bg_4dp_0d);
                    my_message_type.setText("收益");
                } else {
                    my_message_type.setText("其他");
                }
            }

            my_message_title.setText(data.getTitle());
            my_message_content.setText(data.getContent());
            my_message_time.setText(data.getSend_time());
            // Only 0 counts as unread; any other value, such as 1 or 2, takes the read styling.
            // Both branches set the dot and all four colours, so no styling carries over from a
            // recycled row.
            if (data.getIs_read() == 0) {
                unread();
            } else {
                read();
            }
        }

        /**
         * Makes the unread dot visible and uses the darker shades: #393939 for title and link,
         * #707070 for content and time.
         */
        public void unread() {
            my_message_unread.setVisibility(View.VISIBLE);
            my_message_title.setTextColor(Color.parseColor("#393939"));
            my_message_detail.setTextColor(Color.parseColor("#393939"));
            my_message_content.setTextColor(Color.parseColor("#707070"));
            my_message_time.setTextColor(Color.parseColor("#707070"));
        }

        public void read() {
            // GONE rather than INVISIBLE, so the hidden dot takes up no space in the row.
            my_message_unread.setVisibility(View.GONE);
            my_message_title.setTextColor(Color.parseColor("#707070"));
            my_message_detail.setTextColor(Color.parseColor("#707070"));
            my_message_content.setTextColor(Color.parseColor("#ABABAB"));
            my_message_time.setTextColor(Color.parseColor("#ABABAB"));
        }
    }
}
