/*
 * Shows the recommended home feed. It inflates a layout holding a pull-to-refresh list, asks
 * HomePresenter for the feed items, and wraps each answer in a new HomeAdapter. After every load,
 * and whenever onHiddenChanged(false) is called, a Handler loop starts that nudges the adapter's
 * own scroll by 1 px every 20 ms. The loading flag keeps one request in flight at a time, but a
 * pull-to-refresh clears it first so a refresh always sends a request.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class TuiJianView extends PercentRelativeLayout {
    private Context mContext;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Handler() binds to the Looper of the thread that constructs it, so the scroll loop runs on
     * that thread, the UI thread when the view is built there.
     */
    private Handler mHandler=new Handler();
    /**
     * Re-posts itself every 20 ms and scrolls by 1 px each time. It runs until
     * onHiddenChanged(true) removes it; each start removes a pending one first, so only one loop
     * runs.
     */
    Runnable scrollRunnable=new Runnable() {
        @Override
        public void run() {
            // One pixel every 20 ms tick is about 50 px per second, ignoring frame timing.
            recyclerViewScrollBy(1,0);
            mHandler.postDelayed(scrollRunnable,20);
        }
    };
    public TuiJianView(Context context) {
        super(context);
        mContext=context;
        View view= LayoutInflater.from(context).inflate(R.layout.game_detail_child_view,this,false);
        this.addView(view);
        initView(view);
    }
    /**
     * Forwards to the adapter; until the first load has produced one, the call does nothing.
     */
    public void recyclerViewScrollBy(int x,int y){
        if(homeAdapter!=null){
            homeAdapter.recyclerViewScrollBy(x,y);
        }
    }
    private void initView(View view){
        recyclerView=view.findViewById(R.id.home_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SwipeRefreshLayout swipeRefreshLayout=view.findViewById(R.id.home_SwipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.jy_bg_red_start_color,R.color.jy_bg_red_end_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared so a refresh goes through even while an earlier load is still marked in
                // progress.
                loading=false;
                loadingHomeData();
                // Only the spinner is hidden here; the list changes when the answer arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        loadingHomeData();
    }
    public void onShow(){

    }
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            mHandler.removeCallbacks(scrollRunnable);
            mHandler.postDelayed(scrollRunnable,10);
        }else {
            mHandler.removeCallbacks(scrollRunnable);
        }
    }
    private boolean loading=false;
    public void loadingHomeData(){
        if(loading){
            return;
        }
        loading=true;
        HomePresenter.getHomeViewData(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> objs) throws Throwable {
                loading=false;
                // Each load builds a fresh adapter, and recyclerViewScrollBy drives this one from
                // then on.
                homeAdapter=new HomeAdapter(objs);
                recyclerView.setAdapter(homeAdapter);

                mHandler.removeCallbacks(scrollRunnable);
                mHandler.postDelayed(scrollRunnable,10);
            }
        });
    }
}
