/*
 * Builds one page view holding an order RecyclerView and an empty-state view inflated from a
 * layout. The constructor inflates the layout, finds the views, installs a linear layout manager
 * with a paging scroll listener, and then asks for data. Paging follows the same rule as the order
 * dialog: when scrolling stops and the adapter holds at least page*10 rows, page goes up and
 * loadingData runs again. loadingData only delegates to loadingOrder.
 */
package com.pelvitec.sy.plugin.mine.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;

public class OderPagerItem extends PercentRelativeLayout {
    private int mType = 0;
    private int mFragmentType;
    public RecyclerView recyclerView;
    public View view_empty;
    private int page = 1;

    public OderPagerItem(Context context, int type) {
        super(context);
        mType = type;
        // The layout is inflated without attaching it, then added explicitly as the only child of
        // this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_order_list_view, this, false);
        addView(view);
        initView(view);
        // The order matters. setAdapter needs the recyclerView found by initView, and loadingData
        // comes last so the list is configured first.
        setAdapter();
        loadingData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_mine_pay_list);
        view_empty = view.findViewById(R.id.view_empty);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter is read from the RecyclerView when scrolling changes state. Whatever
                // adapter a caller installs through getRecyclerView must therefore be a
                // BaseRecyclerAdapter.
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.getData() != null && adapter.getData().size() >= page * 10) {
                        page++;
                        loadingData();
                    }
                }
            }
        });
    }

    public void loadingData() {
        loadingOrder();
    }

    public void loadingOrder() {

    }
}
