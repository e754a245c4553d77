/*
 * Self-inflating view that lists the user's games in a RecyclerView backed by a MineGameAdapter,
 * loading ten items per page through MinePresenter.getMyGame. The constructor loads nothing, so
 * loadingGames must be called once for page 1. After that, the scroll listener asks for the next
 * page when scrolling stops and the adapter holds at least page*10 items. On page 1, an empty,
 * null or failed result shows the view_title placeholder instead of the list. Later pages append,
 * and a failed later page rolls page back.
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

public class MyGameListView extends PercentRelativeLayout {
    public RecyclerView gameList;
    private MineGameAdapter adapter;
    /**
     * 1-based page number, public so the owner can reset it to 1 before reloading. It is
     * incremented before each next-page request.
     */
    public int page=1;
    private View view_title;

    public MyGameListView( Context context) {
        super(context);
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_game_list_view, this, false);
        addView(view);
        initView(view);
        setAdapter();
    }

    private void initView(View view){
        gameList = view.findViewById(R.id.rv_mine_game_list);
        view_title=view.findViewById(R.id.view_title);
    }

    public RecyclerView getGameList() {
        return gameList;
    }

    public void setGameList(RecyclerView gameList) {
        this.gameList = gameList;
    }

    public void setAdapter(){
        adapter = new MineGameAdapter(2);
        gameList.setLayoutManager(new LinearLayoutManager(getContext()));
        gameList.setAdapter(adapter);
        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Worked example: with page 1 and 10 items, 10 >= 10, so page 2 is requested; with
                // 7 items there is no request. After page 2 adds 10 more, 20 >= 20 triggers page
                // 3.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    //停止滚动且当前页已满10条时，加载下10条数据
                    if (adapter.getData()!=null && adapter.getData().size()>=page*10){
                        page++;
                        //获取下10条数据
                        loadingGames();
                    }
                }
            }
        });
    }

    public void loadingGames() {
        MinePresenter.getMyGame(page, new HttpCallBack<MyCollection>() {
            @Override
            public void onSuccess(MyCollection myCollection) {
                if (myCollection!=null){
                    // Page 1 clears the adapter so a reload replaces the list instead of appending
                    // to it.
                    if (page==1){
                        adapter.clearData();
                    }
                    List<FindGameBean> list = myCollection.getList();
                    // An empty first page, which includes the empty MyCollection returned when
                    // there is no token, swaps the list for the placeholder. Later pages always
                    // keep the list visible, even when they are empty.
                    if (page==1 && (list==null || list.size()==0)){
                        view_title.setVisibility(VISIBLE);
                        gameList.setVisibility(GONE);
                    }else {
                        gameList.setVisibility(VISIBLE);
                        view_title.setVisibility(GONE);
                    }

                    adapter.addData(myCollection.getList());
                    adapter.notifyDataSetChanged();

                }else if (page==1){
                    // A null response shows the placeholder on the first page only; later pages
                    // keep the loaded items visible.
                    view_title.setVisibility(VISIBLE);
                    gameList.setVisibility(GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors on later pages leave the loaded items visible, and the next scroll asks for
                // the failed page again.
                if (page==1){
                    view_title.setVisibility(VISIBLE);
                    gameList.setVisibility(GONE);
                }else {
                    page--;
                }
            }
        });
    }
}
