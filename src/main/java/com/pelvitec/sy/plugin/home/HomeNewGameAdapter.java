/*
 * Adapter for the horizontal list of new games. Each holder shows a game's picture and name, a
 * "type · time" line with the time in red, and a discount badge. Tapping the picture opens that
 * game's detail screen.
 */
package com.pelvitec.sy.plugin.home;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.home.HomeNewGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GlideUtil;

public class HomeNewGameAdapter extends BaseRecyclerAdapter<HomeNewGameBean> {
    @Override
    public BaseRecyclerViewHolder<HomeNewGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflateView comes from BaseRecyclerAdapter; every item uses the same layout, so viewType
        // is never consulted.
        return new NewGameItemHolder(inflateView(parent, R.layout.home_new_game_item));
    }

    static class NewGameItemHolder extends BaseRecyclerViewHolder<HomeNewGameBean> {

        public ImageView imgIv;
        public TextView nameTv;
        public TextView descTv;
        public TextView discountTv;
        public View heavy_game_discount_bg;

        public NewGameItemHolder(View itemView) {
            super(itemView);
            imgIv = itemView.findViewById(R.id.home_new_games_img_iv);
            nameTv = itemView.findViewById(R.id.home_new_games_name_tv);
            descTv = itemView.findViewById(R.id.home_new_games_desc_tv);
            discountTv = itemView.findViewById(R.id.heavy_game_discount_tv);
            heavy_game_discount_bg = itemView.findViewById(R.id.heavy_game_discount_bg);
        }

        @Override
        public void onBindView(HomeNewGameBean data, int pos) {
            String img = data.getImg();
            if (!TextUtils.isEmpty(img)) {
                GlideUtil.roundCenterCropDraw(img, imgIv);
            }
            nameTv.setText(data.getGame_name());
            // The description reads "type · time" with only the time, at its end, in red. For
            // example, type "S1" and time "10:00" give "S1 · 10:00", and the span runs from 5 to 10.
            String service_type = data.getType();
            String service_time = data.getService_time();
            // String.format writes a null type or time as the text "null".
            String description = String.format("%s · %s", service_type, service_time);//字符串拼接

            SpannableString spannableString = new SpannableString(description);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
            int end = description.length();
            // String.valueOf turns a null time into "null" (four characters), which matches what
            // String.format wrote, so the span still covers the end of the text instead of failing
            // on null.
            int start = end - String.valueOf(service_time).length();
            spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            descTv.setText(spannableString);
            // The badge text appends the discount string as given, so "8.5" becomes "8.5折".
            // getDiscount must not be null, because equals is called on it just below.
            discountTv.setText(data.getDiscount() + "折");
            // The comparison is on text, so only exactly "10.0" hides the badge background; "10"
            // or "10.00" leaves it visible.
            if (data.getDiscount().equals("10.0")) {
                heavy_game_discount_bg.setVisibility(View.GONE);
            } else {
                heavy_game_discount_bg.setVisibility(View.VISIBLE);
            }

            // The listener is bound per item so the click opens the game from this bind; the id is
            // converted to a String.
            imgIv.setOnClickListener(v -> GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id() + ""));
        }
    }
}
