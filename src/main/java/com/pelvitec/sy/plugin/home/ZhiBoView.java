/*
 * Shows a paged list of live games with pull-to-refresh under a collapsing app bar. It keeps the
 * same page bookkeeping as XinYouView but fetches through PluginNetApi.getLiveGameListMore, which
 * answers with the list itself. The constructor inflates the layout, wires listeners in initView
 * and then makes the first request, so initView does not load. The page field is shared by the
 * refresh, scroll and callback paths, and rows are drawn by XinYouView.GameListItemHolder.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

import java.util.List;

public class ZhiBoView extends PercentRelativeLayout {

    private Context mContext;
    private RecyclerView recyclerView;
    private GameTypesListAdapter adapter;
    public ZhiBoView(Context context) {
        super(context);
        mContext=context;
        View view= LayoutInflater.from(context).inflate(R.layout.home_second_zhibo_layout,this,false);
        this.addView(view);
        initView(view);
        loadingHomeData();
    }

    /**
     * The 1-based page last asked for: refresh sets it to 1, scrolling past a full page raises it,
     * and a failed later page lowers it.
     */
    int page=1;
    public void initView(@NonNull View view){
        SwipeRefreshLayout swipeRefreshLayout=view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.jy_bg_red_start_color,R.color.jy_bg_red_end_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadingHomeData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // With the header collapsed, refresh is disabled, so a downward drag reopens the bar
        // before it can refresh.
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new GameTypesListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动停止且当前页数据已满时，加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With a limit of 20 on page 1, a first answer of 15 items stops paging, while
                    // 20 items lets page 2 be requested.
                    if(adapter.getData()==null||adapter.getData().size()<page*PluginNetApi.limit){
                        return;
                    }
                    // Raised before the request; onError lowers it again if that request fails.
                    page++;
                    loadingHomeData();
                }
            }
        });
    }

    public void loadingHomeData(){
        // Captured so the callbacks can ignore answers for a page that has since changed.
        int requested=page;
        PluginNetApi.getLiveGameListMore(page, new JsonCallback007<List<FindGameBean>>() {
            @Override
            public void onResponse(List<FindGameBean> games) {
                // An answer for a page that a refresh has since given up is dropped.
                if(requested!=page){
                    return;
                }
                // Page 1 replaces the rows rather than appending.
                if(page==1){
                    adapter.clearData();
                }
                adapter.addData(games);
                adapter.notifyDataSetChanged();
            }

            // A failed later page is rolled back, so the next scroll asks for it again.
            @Override
            public void onError(Exception e) {
                if(requested==page&&page>1){
                    page--;
                }
            }
        });
    }
    /**
     * Rows use XinYouView's holder and layout, so a change there changes this list too.
     */
    static class GameTypesListAdapter extends BaseRecyclerAdapter<FindGameBean> {

        public GameTypesListAdapter() {
        }
        @NonNull
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new XinYouView.GameListItemHolder(inflateView(parent, R.layout.find_game_adapter_game_item));
        }
    }

}
