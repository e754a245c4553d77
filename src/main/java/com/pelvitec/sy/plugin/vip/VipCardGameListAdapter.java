/*
 * Lists games for the VIP card screen. Each row shows the name, a type line with the service time
 * coloured red, an introduction, an icon, a discount and up to two labels. Tapping a row opens the
 * game's detail screen using its game id. Rows are bound through BaseRecyclerAdapter's data, which
 * VipCardGameSearchFragment replaces after every query.
 */
package com.pelvitec.sy.plugin.vip;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class VipCardGameListAdapter extends BaseRecyclerAdapter<FindGameBean> {
    @Override
    public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new VipCardGameListAdapter.GameListItemHolder(inflateView(parent, R.layout.vip_card_game_adapter_game_item));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<FindGameBean> holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    /**
     * Holds one game row's views, looked up once in the constructor and reused on each bind.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private TextView gameNameTx;
        private TextView typeName;
        private ImageView gameIcon;
        private TextView item_game_time;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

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

        // Shows at most two labels, in order of priority
        private void processLabel(FindGameBean bean){
            // All four labels are hidden first so that a reused row does not keep labels from an
            // earlier game.
            item_game_huodong.setVisibility(View.GONE);
            item_game_youhuiquan.setVisibility(View.GONE);
            item_game_subscribe.setVisibility(View.GONE);
            item_game_gift.setVisibility(View.GONE);

            // Coupons and subscription are checked first, then gift, then activities. For example,
            // coupons plus gifts shows those two and skips activities, while subscription alone
            // plus activities shows subscription and activities.
            int count = 0;
            if (bean.getCoupon_num() >= 1){
                count++;
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            }
            if (bean.getSubscribe() != 0){
                count++;
                item_game_subscribe.setVisibility(View.VISIBLE);
            }
            if (count >= 2){
                return;
            }
            if (bean.getGift_num() > 0){
                count++;
                item_game_gift.setVisibility(View.VISIBLE);
            }
            if (count >= 2){
                return;
            }
            if (bean.getActivities_num()>=1){
                item_game_huodong.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // An is_bt value of "正常" shows just the type; any other value is appended, giving
            // "type·is_bt".
            if (TextUtils.equals("正常",data.getIs_bt())){
                typeName.setText(data.getType());
            }else  {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            // Builds "type label | service time " and colours the service time red. For example,
            // "RPG | 10:00 " colours positions 6 to 11. indexOf takes the first match.
            String formatTip = String.format("%s | %s ", typeName.getText(), data.getService_time());
            SpannableString spannableString = new SpannableString(formatTip);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
            int serviceTimeIndex = formatTip.indexOf(data.getService_time());
            spannableString.setSpan(colorSpan, serviceTimeIndex, serviceTimeIndex + data.getService_time().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeName.setText(spannableString);
            item_game_time.setText(data.getIntroduce());
            // The icon is loaded from the game's icon value into the round image view.
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            processLabel(data);
            // The second argument passed to showDiscount is an empty string.
            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(),""));
            // The listener captures this bind's data, so a tap opens the game most recently bound
            // to the row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });

        }
    }

}
