/*
 * Shows game categories in one list and the games of the selected category in a second, paged
 * list. Once the view is created, categories are fetched through FindPresenter, and their arrival
 * requests page 1 for game_type. A category tap, a pull to refresh, or a "find" freshness check
 * answering "0" each reset page to 1 and reload. Scrolling to idle after a full page requests the
 * next page. All these paths share the page and game_type fields, and loadData always reads both
 * at call time.
 */
package com.pelvitec.sy.plugin.find;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.home.TokenPresenter;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {

    private RecyclerView gameTypes;
    private RecyclerView gameList;

    private GameTypesAdapter typesAdapter;
    private GameTypesListAdapter findAdapter;

    private View view_title;
    /**
     * Backs the category adapter, so index i here is row i there; this is why clicks look up ids
     * by position.
     */
    private List<GameType> mTypeList = new ArrayList<>();
    /**
     * 1-based page last requested; the paging threshold below multiplies it by the page size.
     */
    private int page = 1;
    /**
     * Category id sent with list requests; it starts at 0, the id of the prepended category entry.
     */
    private int game_type;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_find;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadingTypes();
    }


    public void initView(View view) {
        gameTypes = view.findViewById(R.id.rv_find_game_types);
        gameList = view.findViewById(R.id.rv_find_game_list);
        gameList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // The adapter set on gameList in initView is findAdapter, which is why
                        // this cast holds.
                        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getData() != null) {
                            int count = adapter.getData().size();
                            // More rows load only while every requested page came back full. Say
                            // limit is 10: page 1 with 10 rows gives 10 >= 10, so page 2 is
                            // fetched; if that brings 4 rows, 14 < 20 stops further loads.
                            // Incrementing before the request raises the threshold, so another
                            // idle scroll before the response does not ask for the same page
                            // again.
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
                // The spinner is hidden at once, without waiting for the response.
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
                // Guards against a position past the loaded categories.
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
                // A first entry with id 0 is prepended, so index 0 in the adapter is always this
                // entry, not a server category. Each call replaces what mTypeList held.
                mTypeList.clear();
                mTypeList.add(new GameType(0, "全部"));
                mTypeList.addAll(data);
                typesAdapter.setData(mTypeList);
                typesAdapter.notifyDataSetChanged();
                // A new category list restarts paging for the current game_type.
                page = 1;
                loadData();
            }

            // A failed category fetch changes nothing and triggers no game load.
            @Override
            public void onError(Exception error) {
            }
        });
    }

    /**
     * The page parameter shadows the field, so the callback judges the page this request asked
     * for, even if the field has moved on.
     */
    public void loadingGameListByTypes(int page, int type) {
        FindPresenter.getGameListByTypes(page, type, new HttpCallBack<FindGamesList>() {
            @Override
            public void onSuccess(FindGamesList data) {
                List<FindGameBean> datas = data.getList();
                // An empty first page shows view_title instead of the list; an empty later page
                // keeps the list and adds nothing.
                if (page == 1 && (datas == null || datas.size() == 0)) {
                    view_title.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                    return;
                }
                view_title.setVisibility(View.GONE);
                gameList.setVisibility(View.VISIBLE);
                if (datas != null) {
                    // Page 1 replaces the rows; later pages append to them.
                    if (page == 1) {
                        findAdapter.clearData();
                    }
                    findAdapter.addData(datas);
                }
                findAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
                // A failure on any page hides the list, even after earlier pages loaded.
                view_title.setVisibility(View.VISIBLE);
                gameList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is skipped while hidden; onHiddenChanged runs it once the fragment becomes
        // visible.
        if (!isHidden())
            findCheckFresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            findCheckFresh();
    }

    public void findCheckFresh() {
        TokenPresenter.checkFresh("find", new JsonCallback007<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact response "0" reloads page 1; other values and errors leave the
                // list as it is.
                if (TextUtils.equals(response, "0")) {
                    page = 1;
                    loadData();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }
}
