/*
 * Shows boutique games in a single RecyclerView. initView wires the list, the back button and an
 * OnShowListener, so the list is requested each time the dialog is shown. getData fetches the
 * current page, and GameTypesListAdapter renders each FindGameBean through GameListItemHolder. The
 * holder builds the coloured type line, up to two labels and the discount badge, and opens the
 * game detail screen on tap.
 */
package com.pelvitec.sy.plugin.home.newtop;

import android.content.Context;
import android.content.DialogInterface;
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
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class Item2JingPinDialog extends HostBaseDialog {
    private RecyclerView recyclerView;
    private GameTypesListAdapter adapter;

    /**
     * Page number sent with the request. While it is 1, a response replaces the list instead of
     * extending it.
     */
    int page = 1;

    public Item2JingPinDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameTypesListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        v.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getData();
            }
        });
    }

    private void getData() {
        PluginNetApi.getBoutiqueGameList(page, new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(List<FindGameBean> findGameBeans) {
                // On page 1 the old rows are cleared first, so reshowing the dialog does not
                // duplicate entries. For any other page, new rows are appended after the existing
                // ones.
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addData(findGameBeans);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.home_second_jingpin_layout;
    }


    /**
     * Has a single view type, so every row comes from the same item layout.
     */
    public static class GameTypesListAdapter extends BaseRecyclerAdapter<FindGameBean> {

        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.jingpin_game_adapter_zq_game_item));
        }
    }

    /**
     * Binds one boutique game row. Every visual state is reset on each bind, because holders are
     * reused across rows.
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

        // Shows at most two labels, in order of priority
        private void processLabel(FindGameBean gameBean) {
            // All four labels are hidden first, so a recycled row does not keep labels from the
            // game it showed before.
            item_game_huodong.setVisibility(View.GONE);
            item_game_youhuiquan.setVisibility(View.GONE);
            item_game_subscribe.setVisibility(View.GONE);
            item_game_gift.setVisibility(View.GONE);

            // count tracks the labels made visible so far. Coupon and subscribe are always
            // checked; gift and activity are checked only while fewer than two are showing.
            // Example: coupon_num 3, subscribe 0, gift_num 5, activities_num 2 shows coupon and
            // gift, then returns before the activity label.
            int count = 0;
            if (gameBean.getCoupon_num() >= 1) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
                count++;
            }
            if (gameBean.getSubscribe() != 0) {
                item_game_subscribe.setVisibility(View.VISIBLE);
                count++;
            }
            if (count >= 2) return;
            if (gameBean.getGift_num() > 0) {
                item_game_gift.setVisibility(View.VISIBLE);
                count++;
            }
            if (count >= 2) return;

            if (gameBean.getActivities_num() >= 1) {
                item_game_huodong.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());

            // Builds "type | service_time " and colours only the service_time part red. For type
            // "RPG" and time "10:00" the string is "RPG | 10:00 " and the span covers index 6 up
            // to 11.
            String string = String.format("%s | %s ", data.getType(), data.getService_time());
            SpannableString spannableString = new SpannableString(string);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F44236"));
            int selectBeginIndex = string.indexOf(data.getService_time());
            spannableString.setSpan(colorSpan, selectBeginIndex, selectBeginIndex + data.getService_time().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeName.setText(spannableString);

            item_game_introduce.setText(data.getIntroduce());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            processLabel(data);
            // With a discount, the badge text is shown and the icon becomes game_jpyx_50. Without
            // one, the text is cleared and hidden and the plain game_jpyx icon is used, so both
            // branches set all three properties for recycled rows.
            if (GameTextUtils.hasDiscount(data.getDiscount())) {
                tv_list_game_discount.setVisibility(View.VISIBLE);
                tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));
                tv_list_game_discount_2.setImageResource(R.mipmap.game_jpyx_50);
            } else {
                tv_list_game_discount.setText("");
                tv_list_game_discount.setVisibility(View.GONE);
                tv_list_game_discount_2.setImageResource(R.mipmap.game_jpyx);
            }

            // The listener holds this bind's bean, so a tap opens the detail screen for this row's
            // game id.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(), data.getGame_id());
                }
            });
        }
    }
}
