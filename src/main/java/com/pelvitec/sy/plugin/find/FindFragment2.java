/*
 * Shows the same category and paged game lists as a YTSFragment that gets its Context in the
 * constructor and inflates its own layout. onCreateView wires the views, then fetches categories,
 * and their arrival loads page 1 for game_type. onResume and onShow each reset page to 1 and
 * reload with no freshness check, so a first display can send this load alongside the one that
 * follows the categories. Category taps, pull to refresh and idle scrolling change page and
 * game_type, and loadData always reads both fields when it runs.
 */
package com.pelvitec.sy.plugin.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.fragment.YTSFragment;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class FindFragment2 extends YTSFragment {

    private RecyclerView gameTypes;
    private RecyclerView gameList;

    private GameTypesAdapter typesAdapter;
    private GameTypesListAdapter findAdapter;

    private View view_title;
    /**
     * Set only by the constructor; used for the layout managers and to open search.
     */
    private Context mContext;
    private List<GameType> mTypeList = new ArrayList<>();
    private int page = 1;
    /**
     * Category id for list requests; it stays 0, the prepended entry's id, until a category is
     * tapped.
     */
    private int game_type;

    public FindFragment2(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_find, container, false);
        // initView must run first, because the callbacks started by loadingTypes use typesAdapter,
        // view_title and findAdapter.
        initView(view);
        loadingTypes();
        return view;

    }

    public void initView(View view) {
        gameTypes = view.findViewById(R.id.rv_find_game_types);
        gameList = view.findViewById(R.id.rv_find_game_list);
        gameList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getData() != null) {
                            int count = adapter.getData().size();
                            // Requests the next page only when the rows fill every page so far,
                            // for example 20 rows against page 2 with limit 10; page++ first keeps
                            // a repeated idle state from asking twice.
                            if (count >= page * PluginNetApi.limit) {
                                page++;
                                loadData();
                            }
                        }
                    }
                });
        view_title = view.findViewById(R.id.view_title);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.find_game_list_sr);
        swipeRefreshLayout.setColorSchemeResources(R.color.jy_bg_red_start_color, R.color.jy_bg_red_end_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
                // The spinner is cleared right away, before the request completes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        view.findViewById(R.id.rl_search_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.toGameSearchActivity(mContext);
            }
        });
        gameTypes.setLayoutManager(new LinearLayoutManager(mContext));
        typesAdapter = new GameTypesAdapter();
        typesAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions past the loaded categories.
                if (mTypeList.size() > position) {
                    game_type = mTypeList.get(position).getId();
                    page = 1;
                    loadData();
                }
            }
        });
        gameTypes.setAdapter(typesAdapter);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
        findAdapter = new GameTypesListAdapter();
        gameList.setAdapter(findAdapter);
    }

    void loadData() {
        loadingGameListByTypes(page, game_type);
    }

    public void loadingTypes() {
        FindPresenter.getGameCategory(new HttpCallBack<List<GameType>>() {
            @Override
            public void onSuccess(List<GameType> data) {
                mTypeList.clear();
                // Index 0 is always this local entry with id 0, ahead of the server categories;
                // clear() first keeps repeated fetches from stacking entries.
                mTypeList.add(new GameType(0, "全部"));
                mTypeList.addAll(data);
                typesAdapter.setData(mTypeList);
                typesAdapter.notifyDataSetChanged();
                page = 1;
                loadData();
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

    public void loadingGameListByTypes(int page, int type) {
        FindPresenter.getGameListByTypes(page, type, new HttpCallBack<FindGamesList>() {
            @Override
            public void onSuccess(FindGamesList data) {
                // The page here is the parameter, not the field, so the checks below apply to the
                // page this request fetched.
                List<FindGameBean> datas = data.getList();
                // An empty first page shows view_title; an empty later page leaves the shown rows
                // untouched.
                if (page == 1 && (datas == null || datas.size() == 0)) {
                    view_title.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                    return;
                }
                view_title.setVisibility(View.GONE);
                gameList.setVisibility(View.VISIBLE);
                if (datas != null) {
                    // Page 1 replaces the rows; later pages append.
                    if (page == 1) {
                        findAdapter.clearData();
                    }
                    findAdapter.addData(datas);
                }
                findAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
                // Any failure hides the list, including rows from earlier pages.
                view_title.setVisibility(View.VISIBLE);
                gameList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts at page 1 of the current category, and the rows are replaced when
        // the response arrives.
        page = 1;
        loadData();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Showing the fragment reloads in the same way.
        page = 1;
        loadData();
    }

    /**
     * Returns the layout that onCreateView inflates directly.
     */
    protected int getLayoutId() {
        return R.layout.home_fragment_find;
    }
}
