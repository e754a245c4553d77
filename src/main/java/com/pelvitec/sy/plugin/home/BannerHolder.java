/*
 * Shows a home-list row as an auto-playing banner carousel of games. When the row's item is a
 * Banner, onBindView hands its game list to PluginBannerView together with a creator of
 * BannerChildHolder, and the carousel then calls createView and onBind for each page. Each page
 * shows the game's artwork, icon, name, a type and service-time line, a discount label and at most
 * two feature badges, and opens the game detail screen when tapped. start and pause let the owner
 * drive the carousel's autoplay.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.bean.home.Banner;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.widget.banner.PluginBannerView;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerHolderCreator;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerViewHolder;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class BannerHolder extends BaseRecyclerViewHolder<Object> {
    /**
     * Looked up once in the constructor. start and pause check it for null before use.
     */
    PluginBannerView bannerView;

    public BannerHolder(View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.home_banner);
    }

    @Override
    public void onBindView(Object item, int position) {
        // Items of any other type leave the carousel as it was.
        if (item instanceof Banner) {
            List<FindGameBean> banners = ((Banner) item).getBanners();
            // The creator is called by the banner view whenever it needs a fresh page holder, so
            // each page gets its own BannerChildHolder and its own cached views.
            bannerView.setPages(banners, new BannerHolderCreator<BannerChildHolder>() {
                @Override
                public BannerChildHolder createViewHolder() {
                    return new BannerChildHolder();
                }
            });
            // Autoplay is started again on every bind, so a rebind after the list changes also
            // restarts scrolling.
            bannerView.start();
        }
    }


    /**
     * createView must run before onBind, because onBind writes to the views that createView looks
     * up and stores in these fields.
     */
    static class BannerChildHolder implements BannerViewHolder<FindGameBean> {
        private ImageView mImageView;
        private View banner_click;

        private ImageView item_home_game_icon;
        private TextView item_game_name;
        private TextView item_game_type_name;
        private TextView tv_list_game_discount;
        private TextView tv_has_huodong;
        private TextView tv_has_youhuiquan;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.home_adapter_banner_item, null);
            banner_click = view.findViewById(R.id.banner_click);
            mImageView = view.findViewById(R.id.banner_image);
            item_home_game_icon = view.findViewById(R.id.item_home_game_icon);
            item_game_name = view.findViewById(R.id.item_game_name);
            item_game_type_name = view.findViewById(R.id.item_game_type_name);
            tv_list_game_discount = view.findViewById(R.id.tv_list_game_discount);
            tv_has_huodong = view.findViewById(R.id.tv_has_huodong);
            tv_has_youhuiquan = view.findViewById(R.id.tv_has_youhuiquan);
            item_game_gift = view.findViewById(R.id.item_game_gift);
            item_game_subscribe = view.findViewById(R.id.item_game_subscribe);
            return view;
        }

        @Override
        public void onBind(Context context, int position, FindGameBean data) {
            // 数据绑定
            GlideUtil.roundCenterCropDraw(data.getImage_path(), mImageView);
            GlideUtil.roundCenterCropDraw(data.getIcon(), item_home_game_icon);

            item_game_name.setText(data.getGame_name());

            // For example, type "RPG" and service_time "10:00" give "RPG · 10:00", and the span
            // below then covers indexes 6 to 11.
            String sourceString = String.format("%s · %s", data.getType(), data.service_time);
            SpannableString spannableString = new SpannableString(sourceString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFD201"));
            // indexOf returns the first match. If the type text contains the service-time text,
            // the colour lands inside the type part instead.
            int foregroundIndex = sourceString.indexOf(data.service_time);
            spannableString.setSpan(foregroundColorSpan, foregroundIndex, foregroundIndex + data.service_time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item_game_type_name.setText(spannableString);


            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(),"人气"));


            // Badges are decided separately from the text above, because their visibility depends
            // on counts in the bean.
            processLabel(data);


            // A new listener replaces the old one on every bind, so a reused page always opens the
            // game it currently shows.
            banner_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(), data.getGame_id());
                }
            });
        }

        /**
         * Shows at most two badges in a fixed priority order: coupon, subscribe, gift, activities.
         * For example, coupon_num 1, subscribe 0, gift_num 3 and activities_num 2 show the coupon
         * and gift badges, and the activities badge stays hidden because the count has reached
         * two.
         */
        private void processLabel(FindGameBean gameBean) {
            // All four badges are hidden first, because a reused page would otherwise keep badges
            // from the previous game.
            tv_has_youhuiquan.setVisibility(View.GONE);
            item_game_gift.setVisibility(View.GONE);
            tv_has_huodong.setVisibility(View.GONE);
            item_game_subscribe.setVisibility(View.GONE);

            int count = 0;
            int maxCount = 2;


            // Coupon and subscribe are checked before any limit, so both can show, and when both
            // do, the checks below never run.
            if (gameBean.getCoupon_num() >= 1) {
                count++;
                tv_has_youhuiquan.setVisibility(View.VISIBLE);
            }

            if (gameBean.getSubscribe() != 0) {
                count++;
                item_game_subscribe.setVisibility(View.VISIBLE);
            }

            if (count >= maxCount) return;

            // Reached only when fewer than two badges are showing.
            if (gameBean.getGift_num() > 0) {
                count++;
                item_game_gift.setVisibility(View.VISIBLE);
            }

            if (count >= maxCount) return;
            if (gameBean.getActivities_num() >= 1) {
                count++;
                tv_has_huodong.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Lets the owning screen resume autoplay, for example when the list becomes visible again.
     */
    public void start() {
        if (bannerView != null) {
            bannerView.start();
        }
    }

    public void pause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }
}
