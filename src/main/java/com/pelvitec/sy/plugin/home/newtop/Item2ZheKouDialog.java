/*
 * Shows a list of games, fetched from PluginNetApi's low-price game list request, inside a
 * HostBaseDialog. initView wires the RecyclerView, its GameAdapter and the back button, and
 * registers a show listener, so the request starts only once the dialog is displayed. The response
 * is added to the adapter, which creates GameItemHolder rows. Each row renders the name, a type
 * label, the icon, badges and the discount, and opens the game's detail screen on tap.
 */
package com.pelvitec.sy.plugin.home.newtop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.find.FindGamesList;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

public class Item2ZheKouDialog extends HostBaseDialog {
    private RecyclerView recyclerView;
    private GameAdapter adapter;


    @Override
    public int getLayout() {
        // Layout resource handed to HostBaseDialog; initView looks up the recyclerView and iv_back
        // ids, and if the view it receives lacks either one, findViewById returns null and the
        // next call on it throws.
        return R.layout.home_second_zhekou_layout;
    }

    public Item2ZheKouDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached empty, so rows appear only after getData's response adds items
        // and notifies it.
        adapter = new GameAdapter();
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Loading is deferred to onShow, so the request is sent when the dialog is displayed
        // rather than when it is built; getData relies on adapter having been set just above.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                getData();
            }
        });
    }


    private void getData() {
        PluginNetApi.getLowGameListsMore(new JsonCallback007<FindGamesList>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(FindGamesList response) {
                // addData receives the response list, and notifyDataSetChanged then redraws every
                // row because no changed range is reported.
                adapter.addData(response.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static class GameAdapter extends BaseRecyclerAdapter<FindGameBean> {

        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates zhekou_home_layout_item, which must provide every id that
            // GameItemHolder looks up.
            return new GameItemHolder(inflateView(parent, R.layout.zhekou_home_layout_item));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // dismiss runs after the default back handling, so pressing back closes this dialog.
        dismiss();
    }

    /**
     * Holds one row's views, looked up once per holder, so onBindView only sets values when a
     * recycled holder is rebound.
     */
    static class GameItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // The type label shows the bare type when is_bt equals the literal 正常, and otherwise
            // appends is_bt after a middle dot; for example, type RPG with is_bt X gives RPG·X.
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);
            // Each badge is set to VISIBLE or GONE on every bind and never left as it was, so a
            // recycled row cannot keep a badge from its previous game; a count of zero or below
            // hides it.
            if (data.getCoupon_num() > 0) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(View.GONE);
            }
            if (data.getActivities_num() > 0) {
                item_game_huodong.setVisibility(View.VISIBLE);
            } else {
                item_game_huodong.setVisibility(View.GONE);
            }
            if (data.getGift_num() > 0) {
                item_game_gift.setVisibility(View.VISIBLE);
            } else {
                item_game_gift.setVisibility(View.GONE);
            }
            // Unlike the counts, subscribe hides the badge only when it is exactly 0, so any other
            // value, negative included, shows it.
            if (data.getSubscribe() == 0) {
                item_game_subscribe.setVisibility(View.GONE);
            } else {
                item_game_subscribe.setVisibility(View.VISIBLE);
            }

            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));

            // The listener is replaced on each bind and captures this data, so a tap opens the
            // detail screen for the game currently shown in the row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });
        }
    }
}
