/*
 * Shows a paged list of games in a pull-to-refresh pane under a collapsing app bar. initView wires
 * the refresh gesture, the app-bar listener and an idle-scroll listener, then loads page 1. Every
 * load goes through loadingHomeData, which asks PluginNetApi.getDayGameLists for the current page.
 * The shared page field ties these together: refresh resets it to 1, scrolling past a full page
 * raises it, and a failed later page lowers it. Page 1 answers replace the list and later ones
 * append; rows are drawn by GameListItemHolder, which ZhiBoView reuses.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.pelvitec.sy.plugin.find.FindGamesList;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

public class XinYouView extends PercentRelativeLayout {

    private Context mContext;
    private RecyclerView recyclerView;
    private GameTypesListAdapter adapter;
    public XinYouView(Context context) {
        super(context);
        mContext=context;
        View view= LayoutInflater.from(context).inflate(R.layout.home_second_newtop_layout,this,false);
        this.addView(view);
        initView(view);
    }

    /**
     * The 1-based page last asked for; the paging check and the stale-answer check in
     * loadingHomeData both compare against it.
     */
    int page=1;
    public void initView(@NonNull View v){
        SwipeRefreshLayout swipeRefreshLayout=v.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.jy_bg_red_start_color,R.color.jy_bg_red_end_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to 1 so the answer clears the list before adding; a later-page answer still
                // in flight is then dropped because its page no longer matches.
                page=1;
                loadingHomeData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Looked up from this view rather than v; it is found because v was added as a child
        // before initView runs.
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so refresh works only with the header fully open and a downward drag expands the
                // bar first.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        recyclerView=v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new GameTypesListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动停止且当前页数据已满时，加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Needs every page so far to be full: with a limit of 10 on page 2, at least
                    // 20 items must be shown before page 3 is asked for, and a shorter list stops
                    // paging.
                    if(adapter.getData()==null||adapter.getData().size()<page*PluginNetApi.limit){
                        return;
                    }
                    // The page is advanced before the request is sent; a failed request moves it
                    // back.
                    page++;
                    loadingHomeData();
                }
            }
        });
        loadingHomeData();
    }
    public void loadingHomeData(){
        // Captures the page this request is for, so its callbacks can tell whether page moved on
        // meanwhile.
        int requested=page;
        PluginNetApi.getDayGameLists(page, new JsonCallback007<FindGamesList>() {
            @Override
            public void onResponse(FindGamesList games) {
                // An answer for a page that a refresh has since given up is dropped.
                if(requested!=page){
                    return;
                }
                // The first page replaces the list instead of adding to it, which is how a refresh
                // drops old rows.
                if(page==1){
                    adapter.clearData();
                }
                adapter.addData(games.getList());
                adapter.notifyDataSetChanged();
            }

            // The list keeps whatever it already shows; a failed later page is asked again on
            // the next scroll.
            @Override
            public void onError(Exception e) {
                // Only the latest request rolls back, and the check on page>1 keeps page from
                // going below 1.
                if(requested==page&&page>1){
                    page--;
                }
            }
        });
    }
    /**
     * Every row uses the find_game_adapter_game_item layout with GameListItemHolder; storing,
     * clearing and adding data come from BaseRecyclerAdapter.
     */
    static class GameTypesListAdapter extends BaseRecyclerAdapter<FindGameBean> {

        public GameTypesListAdapter() {
        }
        @NonNull
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameListItemHolder(inflateView(parent, R.layout.find_game_adapter_game_item));
        }
    }

    static class GameListItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;
        private TextView item_game_time;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView item_game_gift;
        private TextView item_game_subscribe;
        private View item;
        public GameListItemHolder(View itemView) {
            super(itemView);
            item=itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_time=itemView.findViewById(R.id.item_game_time);
            item_game_youhuiquan=itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong=itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount=itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift=itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe=itemView.findViewById(R.id.item_game_subscribe);
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // When is_bt equals the literal shown, only the type appears; any other value, null
            // included, which prints as null, follows a middle dot, so type "RPG" with value "X"
            // gives "RPG·X".
            if(TextUtils.equals("正常",data.getIs_bt())){
                typeName.setText(data.getType());
            }else{
                typeName.setText(data.getType()+"·"+data.getIs_bt());
            }
            item_game_time.setText(data.getService_time());
            GlideUtil.roundCenterCropGif(data.getIcon(),gameIcon);

            // Each badge shows only for a positive count; zero or negative hides it with GONE so
            // it takes no space.
            if(data.getCoupon_num()>0){
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            }else{
                item_game_youhuiquan.setVisibility(View.GONE);
            }
            if(data.getActivities_num()>0){
                item_game_huodong.setVisibility(View.VISIBLE);
            }else{
                item_game_huodong.setVisibility(View.GONE);
            }
            if(data.getGift_num()>0){
                item_game_gift.setVisibility(View.VISIBLE);
            }else{
                item_game_gift.setVisibility(View.GONE);
            }
            // Unlike the counts, any nonzero subscribe value, negative included, shows this badge.
            if(data.getSubscribe()==0){
                item_game_subscribe.setVisibility(View.GONE);
            }else{
                item_game_subscribe.setVisibility(View.VISIBLE);
            }

            // Text comes from GameTextUtils.showDiscount with an empty second argument; this row
            // never hides the discount view.
            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(),""));

            // A new listener is set on every bind, so a recycled row opens the game it now shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailActivity.toGameDetailActivity(view.getContext(),data.getGame_id());
                }
            });
        }
    }

}
