/*
 * Shows the signed-in user's paginated order list in a dialog, with the summed total and paid
 * amounts above the rows. The first page is requested when the dialog appears. Each later page is
 * requested when scrolling stops and the adapter already holds a full set of pages. Filters come
 * back from OrderSortDialog through its SortCall and are kept in the m-prefixed fields. Every
 * request goes through OrderPresenter.getUserOrder, and its response either replaces the rows
 * (page 1) or appends to them.
 */
package com.pelvitec.sy.plugin.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.search.SearchContent;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class GameOrderListDialog extends BaseDialog {
    private TextView tv_total_amount;
    private TextView tv_pay_amount;
    private RecyclerView recyclerView;
    private View view_empty;

    /**
     * Filter state sent with every request. Until a filter is applied it stays at the defaults:
     * date_type 0, null start and end times, and no game.
     */
    int mDate_type;
    String mStart_time;
    String mEnd_time;
    private SearchContent mCheckGame;
    private TextView tv_order_saixuan;
    /**
     * This is a 1-based page number. The page size is fixed at 10 here and in OrderPresenter's
     * "limit", so the two values must change together.
     */
    int page = 1;
    private OrderAdapter adapter;

    public GameOrderListDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_total_amount = view.findViewById(R.id.tv_total_amount);
        tv_pay_amount = view.findViewById(R.id.tv_pay_amount);

        recyclerView = view.findViewById(R.id.rv_mine_pay_list);
        view_empty = view.findViewById(R.id.view_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
        // Only the row count is checked, not the scroll position. With page 2 and 20 rows, 20 >=
        // 2*10 raises page to 3 and loads more. If that page brings 7 rows, 27 < 30 and loading
        // stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.getData() != null && adapter.getData().size() >= page * 10) {
                        page++;
                        loadingOrder();
                    }
                }
            }
        });
        // The first load waits for the dialog to be shown, so the views from initView are in place
        // before a response can touch them.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadingOrder();
            }
        });

        tv_order_saixuan = view.findViewById(R.id.tv_order_saixuan);
        tv_order_saixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
        view.findViewById(R.id.tv_order_saixuan2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
    }

    private void showSortDialog() {
        OrderSortDialog sortDialog = new OrderSortDialog(mContext);
        sortDialog.setSortCall(new OrderSortDialog.SortCall() {
            @Override
            public void sortCall(int date_type, String start_time, String end_time, SearchContent checkGame) {
                mDate_type = date_type;
                mStart_time = start_time;
                mEnd_time = end_time;
                mCheckGame = checkGame;
                // Setting page back to 1 makes onResponse clear the old rows rather than append
                // the filtered ones.
                page = 1;
                loadingOrder();
                sortDialog.dismiss();
            }
        });
        sortDialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public void loadingOrder() {
        // Callers send 0 when no game is chosen, and OrderPresenter always sends the game_id key.
        int game_id = 0;
        if (mCheckGame != null) {
            game_id = mCheckGame.getId();
        }
        OrderPresenter.getUserOrder(page, mDate_type, mStart_time, mEnd_time, game_id, new JsonCallback007<OrderListBean>() {
            @Override
            public void onError(Exception e) {
                // A failed later page keeps the rows already shown, and the next scroll asks for it
                // again.
                if (page == 1) {
                    view_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    page--;
                }
            }

            @Override
            public void onResponse(OrderListBean response) {
                // The totals are overwritten by every response, including responses for later
                // pages.
                tv_total_amount.setText(response.getTotal_amount_sum());
                tv_pay_amount.setText(response.getPay_amount_sum());

                List<OrderBean> list = response.getList();
                // The empty view appears only when page 1 is empty. An empty later page takes the
                // else branch and adds no rows.
                if (page == 1 && (list == null || list.size() == 0)) {
                    view_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    view_empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        // Only page 1 clears the rows. Later pages append to what is already
                        // shown, which the scroll listener's size check relies on.
                        adapter.clearData();
                    }
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.my_game_order_dialog;
    }

    /**
     * The adapter only inflates the row layout and hands it to OrderItemHolder. Binding itself
     * stays with the base class.
     */
    static class OrderAdapter extends BaseRecyclerAdapter<OrderBean> {
        public OrderAdapter() {
        }

        @Override
        public BaseRecyclerViewHolder<OrderBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderItemHolder(inflateView(parent, R.layout.mine_order_adapter_item));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<OrderBean> holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }

    static class OrderItemHolder extends BaseRecyclerViewHolder<OrderBean> {
        private TextView item_order_id;
        private TextView item_order_copy;
        private ImageView item_order_game_icon;
        private TextView item_oder_game_name;
        private TextView tv_order_money;
        private TextView tv_order_create_time;

        public OrderItemHolder(View itemView) {
            super(itemView);
            item_order_id = itemView.findViewById(R.id.item_order_id);
            item_order_copy = itemView.findViewById(R.id.item_order_copy);
            item_order_game_icon = itemView.findViewById(R.id.item_order_game_icon);
            item_oder_game_name = itemView.findViewById(R.id.item_oder_game_name);
            tv_order_money = itemView.findViewById(R.id.tv_order_money);
            tv_order_create_time = itemView.findViewById(R.id.tv_order_create_time);
        }

        @Override
        public void onBindView(OrderBean data, int position) {
            item_order_id.setText("订单编号：" + data.getOrder_sn());
            // The listener is set again on every bind because holders are recycled. Without this,
            // the copy button could copy another row's order number.
            item_order_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.copy2ClickBoard(v.getContext(), data.getOrder_sn(), "复制成功");
                }
            });

            // When the icon URL is null or empty, the fallback image is set. It also replaces any
            // image left over from the row this holder showed before.
            if (TextUtils.isEmpty(data.getGame_icon())) {
                item_order_game_icon.setImageResource(R.mipmap.logo_home_007);
            } else {
                GlideUtil.roundCenterCropGif(data.getGame_icon(), item_order_game_icon);
            }
            item_oder_game_name.setText(data.getGame_name());

            tv_order_money.setText(data.getPay_amount());
            tv_order_create_time.setText(data.getPay_time());
        }
    }
}
