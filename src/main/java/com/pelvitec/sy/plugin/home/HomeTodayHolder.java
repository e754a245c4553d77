/*
 * Renders the home page's today game section as a vertical list, with a more link that opens an
 * Item2JingPinDialog. The outer holder binds a HomeGameList by giving its games to a fresh
 * GameTypesListAdapter. Each GameListItemHolder row shows the name, a type and service time line,
 * the introduction, the icon, at most two promotion labels and a discount badge, and opens
 * GameDetailActivity for the tapped game. The badge has two states: with a discount it shows the
 * discount text and one image, and without one it hides the text and shows another image.
 */
package com.pelvitec.sy.plugin.home;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.pelvitec.sy.plugin.bean.home.HomeGameList;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.home.newtop.Item2JingPinDialog;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class HomeTodayHolder extends BaseRecyclerViewHolder<Object> {

    private final RecyclerView recyclerView;

    public HomeTodayHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerViewToday);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        // The more link is wired once in the constructor and does not depend on bound data. The
        // dialog is built from itemView's context on every tap, so each tap opens a new instance.
        itemView.findViewById(R.id.tv_today_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Item2JingPinDialog(itemView.getContext()).show();
            }
        });
    }

    @Override
    public void onBindView(Object data, int position) {
        // Data that is not a HomeGameList is ignored, leaving any earlier adapter in place.
        if (data instanceof HomeGameList) {
            HomeGameList gameList = (HomeGameList) data;
            List<FindGameBean> infos = gameList.getGameBeans();
            GameTypesListAdapter adapter = new GameTypesListAdapter();
            // The adapter is attached before setData here, so notifyDataSetChanged is called
            // afterward to make the already attached list redraw with the new games.
            recyclerView.setAdapter(adapter);
            adapter.setData(infos);
            adapter.notifyDataSetChanged();
        }
    }

    public static class GameTypesListAdapter extends BaseRecyclerAdapter<FindGameBean> {
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.jingpin_game_adapter_game_item));
        }
    }

    /**
     * Row holder for one today game; it is a separate class from HomeZheKouHolder's nested class
     * of the same name.
     */
    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_introduce;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private ImageView tv_list_game_discount_2;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

        public GameListItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);

            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_introduce = itemView.findViewById(R.id.jpyx_game_introduce);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            tv_list_game_discount_2 = itemView.findViewById(R.id.tv_list_game_discount_2);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);

        }

        /**
         * Shows at most two of the four labels, in the order coupon, subscribe, gift, activity,
         * after hiding all of them so a recycled row starts with none showing. For example,
         * subscribe 1 and gift 2 with no coupon show subscribe and gift, and the activity check is
         * skipped.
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


        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            String string = String.format("%s | %s ", data.getType(), data.getService_time());
            SpannableString spannableString = new SpannableString(string);
            //---字体设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
            //---该方法-start位置
            int start = string.indexOf(data.getService_time());
            //---设置文字颜色
            spannableString.setSpan(colorSpan, start, start + data.getService_time().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeName.setText(spannableString);
            item_game_introduce.setText(data.getIntroduce());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            //---标签
            processLabel(data);
            //---折扣
            if (GameTextUtils.hasDiscount(data.getDiscount())) {
                tv_list_game_discount.setVisibility(View.VISIBLE);
                tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));
                tv_list_game_discount_2.setImageResource(R.mipmap.game_jpyx_50);
            } else {
                tv_list_game_discount.setText("");
                tv_list_game_discount.setVisibility(View.GONE);
                tv_list_game_discount_2.setImageResource(R.mipmap.game_jpyx);
            }

            //---点击事件
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is captured per bind, so the listener replaced here opens the game this
                    // row currently shows.
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });
        }
    }


}
