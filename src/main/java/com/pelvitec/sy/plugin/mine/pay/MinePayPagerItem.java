/*
 * One page of a transaction list: it inflates a RecyclerView and an empty-state view, installs the
 * adapter for the fragment type, and loads records page by page from PayPresenter. The constructor
 * must run in order: initView finds the views, setAdapter installs the adapter and the scroll
 * listener, and loadingData requests page 1. The page field, shared by the scroll listener and the
 * request callbacks, drives paging: stopping a scroll with a full page asks for the next one, a
 * success appends rows (page 1 replaces them), and a failure steps page back.
 */
package com.pelvitec.sy.plugin.mine.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.bean.Recharge;
import com.pelvitec.sy.plugin.bean.Seven7B;
import com.pelvitec.sy.plugin.bean.Welfare;

import java.util.List;

public class MinePayPagerItem extends PercentRelativeLayout {

    public RecyclerView recyclerView;
    public View view_empty;
    private int mFragmentType;
    /**
     * A filter sent as the type argument of every request; MinePayFragment passes 0, 1 or 2.
     */
    private int mType = 0;
    /**
     * The page number last requested, starting at 1.
     */
    private int page = 1;
    /**
     * Only the adapter for mFragmentType is created; the other two stay null.
     */
    private RechargeAdapter rechargeAdapter;
    private WelfareAdapter welfareAdapter;
    private SevenBAdapter sevenBAdapter;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MinePayPagerItem(Context context, int fragmentType, int type) {
        super(context);
        mFragmentType = fragmentType;
        mType = type;
        // The layout is inflated without attaching it and then added once, so this view's layout
        // parameters apply to it.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_pay_list_view, this, false);
        addView(view);
        initView(view);
        setAdapter();
        loadingData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_mine_pay_list);
        view_empty = view.findViewById(R.id.view_empty);
    }

    public void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mFragmentType == MinePayFragment.recharge) {
            rechargeAdapter = new RechargeAdapter();
            recyclerView.setAdapter(rechargeAdapter);
        } else if (mFragmentType == MinePayFragment.welfare) {
            welfareAdapter = new WelfareAdapter();
            recyclerView.setAdapter(welfareAdapter);
        } else if (mFragmentType == MinePayFragment.sevenB) {
            sevenBAdapter = new SevenBAdapter();
            recyclerView.setAdapter(sevenBAdapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                // 停止滑动且当前页数据已满时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getData() != null && adapter.getData().size() >= page * 10) {
                    page++;
                    loadingData();
                }
            }
        });
    }

    public void loadingData() {
        if (mFragmentType == MinePayFragment.recharge) {
            loadingRecharge();
        } else if (mFragmentType == MinePayFragment.welfare) {
            loadingWelfare();
        } else if (mFragmentType== MinePayFragment.sevenB){
            loadingSevenB();
        }
    }

    public void loadingRecharge() {
        PayPresenter.rechargeDetailLists(page, mType, new HttpCallBack<List<Recharge>>() {
            @Override
            public void onError(Exception exception) {
                // Only a failed first page switches to the empty view; later failures keep the
                // rows already shown, and the next scroll asks for the failed page again.
                if (page == 1) {
                    // A failed first page shows the empty view; recharge is the only type that
                    // does this.
                    view_empty.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                } else {
                    page--;
                }
            }

            @Override
            public void onSuccess(List<Recharge> data) {
                // An empty or null first page swaps the list for the empty view.
                if (page == 1 && (data == null || data.size() == 0)) {
                    view_empty.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }
                if (page == 1) {
                    // Page 1 clears the adapter first, so a fresh load replaces old rows rather
                    // than adding to them.
                    rechargeAdapter.clearData();
                }
                rechargeAdapter.addData(data);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadingWelfare() {
        PayPresenter.welfareOrderLists(page, mType, new HttpCallBack<List<Welfare>>() {
            @Override
            public void onError(Exception exception) {
                // A failed later page steps back so the next idle stop asks for it again; a failed
                // first page changes nothing on screen.
                if (page > 1) page--;
            }
            @Override
            public void onSuccess(List<Welfare> data) {
                if (page == 1 && (data == null || data.size() == 0)) {
                    view_empty.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }
                if (page == 1) {
                    welfareAdapter.clearData();
                }
                welfareAdapter.addData(data);
                welfareAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadingSevenB() {
        PayPresenter.sevenDetailLists(page, mType, new HttpCallBack<List<Seven7B>>() {

            @Override
            public void onError(Exception exception) {
                // As with welfare, a failure only steps back a later page and leaves the screen as
                // it is.
                if (page > 1) page--;
            }

            @Override
            public void onSuccess(List<Seven7B> data) {
                if (page == 1 && (data == null || data.size() == 0)) {
                    view_empty.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }
                if (page == 1) {
                    // Page 1 clears the rows first so that a new load replaces them.
                    sevenBAdapter.clearData();
                }
                sevenBAdapter.addData(data);
                sevenBAdapter.notifyDataSetChanged();
            }
        });
    }
}
