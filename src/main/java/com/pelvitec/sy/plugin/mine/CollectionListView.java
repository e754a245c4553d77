/*
 * Paged list of the user's collected games, built entirely in the constructor, which inflates the
 * layout, attaches a MineGameAdapter to a vertical RecyclerView and requests page 1 at once. A
 * scroll listener asks for the next page when scrolling stops and the adapter holds at least
 * page*10 items. loadingGames fetches the current page through MinePresenter. The shared page
 * counter is raised before a request and lowered again on failure, and view_title replaces the
 * list when the first page is empty or fails.
 */
package com.pelvitec.sy.plugin.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.mine.collection.MyCollection;

import java.util.List;

public class CollectionListView extends PercentRelativeLayout {
    public RecyclerView gameList;
    private MineGameAdapter adapter;
    /**
     * Page number of the latest request, starting at 1; loadingGames reads it to choose what to
     * fetch and whether to replace or append rows.
     */
    int page = 1;
    private View view_title;

    public CollectionListView(Context context) {
        super(context);
        // Inflated without attaching to this layout, then added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_game_list_view, this, false);
        addView(view);

        initView(view);

        // Order matters: the adapter needs gameList from initView, and loadingGames needs the
        // adapter to receive page 1.
        setAdapter();

        loadingGames();
    }

    private void initView(View view) {
        gameList = view.findViewById(R.id.rv_mine_game_list);
        view_title = view.findViewById(R.id.view_title);
    }

    public RecyclerView getGameList() {
        return gameList;
    }

    /**
     * Only the field is replaced; the adapter and scroll listener stay on the RecyclerView set up
     * in setAdapter.
     */
    public void setGameList(RecyclerView gameList) {
        this.gameList = gameList;
    }

    public void setAdapter() {
        adapter = new MineGameAdapter(1);
        gameList.setLayoutManager(new LinearLayoutManager(getContext()));
        gameList.setAdapter(adapter);

        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load the next page once the current one is full
                    if (adapter.getData() != null && adapter.getData().size() >= page * 10) {
                        // With page 2 and 20 items, the next idle scroll requests page 3; with 15
                        // items the last page was short, so nothing more is requested.
                        page++;
                        loadingGames();
                    }
                }

            }
        });
    }

    public void loadingGames() {
        MinePresenter.getMyCollectionList(page, new HttpCallBack<MyCollection>() {
            @Override
            public void onError(Exception e) {
                // Errors on later pages leave the items already shown untouched, and the next scroll
                // asks for the failed page again.
                if (page == 1) {
                    view_title.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                } else {
                    page--;
                }
            }

            @Override
            public void onSuccess(MyCollection data) {
                if (data != null) {
                    List<FindGameBean> list = data.getList();
                    //如果第一次加载数据不存在 显示没有数据
                    if (page == 1 && (list == null || list.size() == 0)) {
                        view_title.setVisibility(View.VISIBLE);
                        gameList.setVisibility(View.GONE);
                    } else {
                        gameList.setVisibility(View.VISIBLE);
                        view_title.setVisibility(View.GONE);
                    }
                    // Page 1 clears the adapter so a fresh first page replaces old rows instead of
                    // adding to them.
                    if (page == 1) {
                        adapter.clearData();
                    }
                    adapter.addData(data.getList());
                    adapter.notifyDataSetChanged();
                } else if (page == 1) {
                    // A null body shows view_title on the first page only; later pages keep the
                    // items already shown.
                    view_title.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                }
            }
        });
    }
}
