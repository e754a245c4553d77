/*
 * Binds a home-list row that features one game from a HeavyGamesList. The row shows the icon,
 * name, a description line with the service time in colour, up to three tags and a discount label.
 * Tapping anywhere on the row forwards to the download view, whose listener, set on each bind,
 * opens the game detail screen. When a holder is created, its icon view is handed to the
 * XRYDHelper singleton, which is then posted on the EventBus.
 */
package com.pelvitec.sy.plugin.home;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.HeavyGamesList;
import com.pelvitec.sy.plugin.bean.home.HeavyGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.xryd.XRYDHelper;
import com.pelvitec.sy.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

public class HomeHeavyHolder extends BaseRecyclerViewHolder<Object> {

    private ImageView imageView;
    private TextView gameNameTv, gameDescNameTV, tag1Tv, tag2Tv, tag3Tv;
    private View heavy_game_discount_bg, downloadView;
    private TextView discountTv;

    public HomeHeavyHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.heavy_icon_iv);
        gameNameTv = itemView.findViewById(R.id.heavy_game_name_tv);
        gameDescNameTV = itemView.findViewById(R.id.heavy_game_desc_tv);
        tag1Tv = itemView.findViewById(R.id.heavy_game_tag1_tv);
        tag2Tv = itemView.findViewById(R.id.heavy_game_tag2_tv);
        tag3Tv = itemView.findViewById(R.id.heavy_game_tag3_tv);
        heavy_game_discount_bg = itemView.findViewById(R.id.heavy_game_discount_bg);
        discountTv = itemView.findViewById(R.id.heavy_game_discount_tv);
        downloadView = itemView.findViewById(R.id.heavy_download_game_lv);

        // The whole row forwards its click to downloadView. Before the first bind downloadView has
        // no listener, so a tap does nothing.
        itemView.findViewById(R.id.home_adapter_heavy_rl).setOnClickListener(v -> downloadView.callOnClick());
        // Each newly created holder replaces the view stored in the helper, and the post lets
        // subscribers react to that view.
        XRYDHelper.getInstance().setView1(imageView);
        EventBus.getDefault().post(XRYDHelper.getInstance());
    }


    @Override
    public void onBindView(Object item, int position) {
        if (item instanceof HeavyGamesList) {
            // The list must hold at least one entry; only the first is shown.
            HeavyGameBean bean = ((HeavyGamesList) item).getList().get(0);
            GlideUtil.roundCenterCropGif(bean.getIcon(), imageView);
            gameNameTv.setText(bean.getGame_name());

            String type = bean.getType();
            String service_time = bean.getService_time();
            // For example, type "RPG", service_time "10:00" and online_num 5 give "RPG | 10:00 |
            // 5人在玩", and the span below then covers indexes 6 to 11.
            String sourceString = String.format("%s | %s | %s", type, service_time, bean.getOnline_num() + "人在玩");
            SpannableString spannableString = new SpannableString(sourceString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
            // indexOf finds the first occurrence, so the colour lands on the type text if that
            // text contains the service time.
            int foregroundIndex = sourceString.indexOf(service_time);
            spannableString.setSpan(foregroundColorSpan, foregroundIndex, foregroundIndex + service_time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            gameDescNameTV.setText(spannableString);

            setText(tag1Tv, bean.getTag_one());
            setText(tag2Tv, bean.getTag_two());
            setText(tag3Tv, bean.getTag_three());
            // The discount text is written first and then overwritten only when it exactly equals
            // "10.0".
            discountTv.setText(bean.getDiscount() + "折");
            if (bean.getDiscount().equals("10.0")) {
                discountTv.setText("人气");
            }
            // The game id is turned into a string here. The listener is replaced on each bind, so
            // it always opens the game currently shown.
            downloadView.setOnClickListener(v -> GameDetailActivity.toGameDetailActivity(v.getContext(), bean.getGame_id() + ""));
        }
    }

    /**
     * A null or empty tag hides its view; a set tag shows it again on a reused holder.
     */
    private void setText(TextView tv, String content) {
        if (TextUtils.isEmpty(content)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(content);
            tv.setVisibility(View.VISIBLE);
        }
    }
}
