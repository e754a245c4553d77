/*
 * Renders the home page recommendation section as three nested lists. The outer holder binds a
 * Recommends object by handing its list of RecommendBean groups to a RecommendsParentAdapter. Each
 * RecommendsParentHolder shows one group's header and images, features the group's first game in a
 * fixed row, and passes the remaining games to a RecommendChildAdapter. The RecommendChildHolder
 * rows repeat the featured row's text, label and discount layout. Both kinds of game row open
 * GameDetailActivity with the bound game's id when tapped, and both limit the promotion labels to
 * two through the same priority order.
 */
package com.pelvitec.sy.plugin.home;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.bean.home.Recommends;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class HomeRecommendHolder extends BaseRecyclerViewHolder<Object> {

    RecyclerView recyclerView;

    public HomeRecommendHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager is attached once here; onBindView only swaps adapters, so
        // the layout manager survives every rebind.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

    @Override
    public void onBindView(Object data, int position) {
        // Data of any other type is ignored, and whatever adapter an earlier bind set stays
        // attached.
        if (data instanceof Recommends) {
            Recommends recommends = (Recommends) data;
            List<RecommendBean> info = recommends.getLists();
            // A new adapter is built on each bind rather than reused, so a recycled holder does
            // not keep the previous section's adapter.
            RecommendsParentAdapter adapter = new RecommendsParentAdapter();
            adapter.setData(info);
            recyclerView.setAdapter(adapter);
        }
    }

    public static class RecommendsParentAdapter extends BaseRecyclerAdapter<RecommendBean> {
        @Override
        public BaseRecyclerViewHolder<RecommendBean> onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new RecommendsParentHolder(inflateView(parent, R.layout.home_recommends_parent_layout));
        }
    }

    /**
     * Binds one recommendation group: the header icon and titles, a large image, a featured first
     * game and a nested list for the rest. Its fields hold views looked up once in the
     * constructor.
     */
    static class RecommendsParentHolder extends BaseRecyclerViewHolder<RecommendBean> {
        private ImageView recommend_title_icon;
        private ImageView item_find_game_icon;
        private ImageView recommend_game_big_icon;
        private TextView gameNameTx;
        private TextView item_game_type_name;
        private TextView item_game_time;
        private TextView tv_list_game_discount;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView item_game_gift;
        private TextView item_game_subscribe;
        private RecyclerView recycler_recommend;
        private View firstItem;
        private TextView tv_recommend_type_title;
        private TextView tv_recommend_type_eng;

        public RecommendsParentHolder(View itemView) {
            super(itemView);

            recommend_title_icon = itemView.findViewById(R.id.recommend_title_icon);
            item_find_game_icon = itemView.findViewById(R.id.item_find_game_icon);

            recommend_game_big_icon = itemView.findViewById(R.id.recommend_game_big_icon);
            // The lambda reads firstItem at click time, not now, so the assignment further down is
            // already in place. A tap on the big image runs whatever listener onBindView last set
            // on the featured row, and does nothing if no game has been bound yet.
            recommend_game_big_icon.setOnClickListener(view -> firstItem.callOnClick());

            gameNameTx = itemView.findViewById(R.id.item_game_name);
            item_game_type_name = itemView.findViewById(R.id.item_game_type_name);
            item_game_time = itemView.findViewById(R.id.item_game_time);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);

            recycler_recommend = itemView.findViewById(R.id.recycler_recommend);
            // This nested list shows the games after the first; like the outer list, it gets its
            // layout manager once and only its adapter changes per bind.
            recycler_recommend.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            firstItem = itemView.findViewById(R.id.rl_recommends_first_item);
            tv_recommend_type_title = itemView.findViewById(R.id.tv_recommend_type_title);
            tv_recommend_type_eng = itemView.findViewById(R.id.tv_recommend_type_eng);

        }

        @Override
        public void onBindView(RecommendBean data, int position) {
            // The header and the big image are loaded even when the game list is empty; everything
            // below needs at least one game.
            GlideUtil.roundCenterCropDraw(data.getType_img(), recommend_title_icon);
            GlideUtil.roundCenterCropDraw(data.getFirst_img(), recommend_game_big_icon);
            tv_recommend_type_title.setText(data.getType_title());
            tv_recommend_type_eng.setText(data.getType_eng());
            List<FindGameBean> gameBeans = data.getGame_list();
            // Only a non-null, non-empty game list updates the featured row and the nested list.
            if (gameBeans != null && gameBeans.size() > 0) {
                // Game 0 fills the featured row; the remaining games go to the nested list below.
                FindGameBean gameBean = gameBeans.get(0);
                GlideUtil.roundCenterCropGif(gameBean.getIcon(), item_find_game_icon);
                gameNameTx.setText(gameBean.getGame_name());
                //First_item
                String string = String.format("%s | %s ", gameBean.getType(), gameBean.getService_time());
                SpannableString spannableString = new SpannableString(string);
                //---字体设置颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
                //---该方法-start位置
                int start = string.indexOf(gameBean.getService_time());
                //---设置文字颜色
                spannableString.setSpan(colorSpan, start, start + gameBean.getService_time().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                item_game_type_name.setText(spannableString);
                item_game_time.setText(gameBean.getIntroduce());
                //折扣
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                String discountStr = GameTextUtils.showDiscount(gameBean.getDiscount(), "");
                SpannableString discount = new SpannableString(discountStr);
                // Bold is applied across the whole string that GameTextUtils.showDiscount returns.
                discount.setSpan(boldSpan, 0, discountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_list_game_discount.setText(discount);

                //---标签
                processLabel(gameBean);
                //---点击事件
                firstItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // gameBean is captured per bind, and the listener is replaced on each
                        // bind, so a tap opens the game shown by the latest bind.
                        GameDetailActivity.toGameDetailActivity(v.getContext(), gameBean.getGame_id());
                    }
                });

                //其他
                if (gameBeans.size() > 1) {
                    // subList is a view backed by gameBeans, not a copy. With four games, the
                    // featured row shows index 0 and the child adapter receives indices 1 to 3.
                    List<FindGameBean> sublist = gameBeans.subList(1, gameBeans.size());
                    RecommendChildAdapter adapter = new RecommendChildAdapter();
                    adapter.setData(sublist);
                    recycler_recommend.setAdapter(adapter);
                } else {
                    // A single game leaves no nested list, also on a reused holder.
                    recycler_recommend.setAdapter(null);
                }

            }
        }

        /**
         * Shows at most two promotion labels, in the priority order coupon, subscribe, gift,
         * activity. All four labels are hidden first because a recycled holder still shows the
         * previous game's labels. Coupon and subscribe each count when their condition holds, and
         * the method returns as soon as two are visible. Activity is checked last without
         * counting, since nothing follows it. Example: coupon 1, subscribe 0, gift 3 and
         * activities 2 show coupon and gift, leaving activity hidden.
         */
        private void processLabel(FindGameBean gameBean) {
            //---隐藏全部
            item_game_huodong.setVisibility(View.GONE);
            item_game_youhuiquan.setVisibility(View.GONE);
            item_game_subscribe.setVisibility(View.GONE);
            item_game_gift.setVisibility(View.GONE);
            int actionNum = 0;
            //---优惠券
            if (gameBean.getCoupon_num() >= 1) {
                ++actionNum;
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            }
            //---预约
            if (gameBean.getSubscribe() != 0) {
                ++actionNum;
                item_game_subscribe.setVisibility(View.VISIBLE);
            }
            // Coupon and subscribe together already fill both slots, so gift and activity are
            // skipped.
            if (actionNum >= 2) return;
            //---礼包
            if (gameBean.getGift_num() > 0) {
                ++actionNum;
                item_game_gift.setVisibility(View.VISIBLE);
            }
            if (actionNum >= 2) return;
            //---活动
            if (gameBean.getActivities_num() >= 1) {
                item_game_huodong.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Adapter for the nested list of games after the featured one; it inflates one game row layout
     * per item.
     */
    public static class RecommendChildAdapter extends BaseRecyclerAdapter<FindGameBean> {
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new RecommendChildHolder(inflateView(parent, R.layout.find_game_adapter_game_item));
        }
    }

    /**
     * One row of the nested list, showing the same name, type line, introduction, icon, labels and
     * discount as the featured row.
     */
    static class RecommendChildHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_time;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

        public RecommendChildHolder(View itemView) {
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

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }

            String string = String.format("%s | %s ", data.getType(), data.getService_time());
            SpannableString spannableString = new SpannableString(string);
            //---字体设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
            //---该方法-start位置
            int start = string.indexOf(data.getService_time());
            //---设置文字颜色
            spannableString.setSpan(colorSpan, start, start + data.getService_time().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeName.setText(spannableString);
            item_game_time.setText(data.getIntroduce());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);

            //---标签
            processLabel(data);
            //折扣
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            // Unlike the today list, no discount check is made here; the bold text is whatever
            // showDiscount returns.
            String discountStr = GameTextUtils.showDiscount(data.getDiscount(), "");
            SpannableString discount = new SpannableString(discountStr);
            discount.setSpan(boldSpan, 0, discountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_list_game_discount.setText(discount);

            //---点击事件
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind replaces the listener, so a recycled row opens the game it now
                    // shows.
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });
        }

        /**
         * Applies the same two-label rule as the parent holder's processLabel. The two copies must
         * be changed together to keep the featured row and the child rows consistent.
         */
        private void processLabel(FindGameBean gameBean) {
            //---隐藏全部
            item_game_huodong.setVisibility(View.GONE);
            item_game_youhuiquan.setVisibility(View.GONE);
            item_game_subscribe.setVisibility(View.GONE);
            item_game_gift.setVisibility(View.GONE);
            int actionNum = 0;
            //---优惠券
            if (gameBean.getCoupon_num() >= 1) {
                ++actionNum;
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            }
            //---预约
            if (gameBean.getSubscribe() != 0) {
                ++actionNum;
                item_game_subscribe.setVisibility(View.VISIBLE);
            }
            if (actionNum >= 2) return;
            //---礼包
            if (gameBean.getGift_num() > 0) {
                ++actionNum;
                item_game_gift.setVisibility(View.VISIBLE);
            }
            if (actionNum >= 2) return;
            //---活动
            if (gameBean.getActivities_num() >= 1) {
                item_game_huodong.setVisibility(View.VISIBLE);
            }
        }
    }


}
