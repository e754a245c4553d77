/*
 * Shows paged game search results in a RecyclerView and fetches the next page when scrolling stops
 * and every loaded page came back full. searchGameList asks SearchPresenter for page `page` of the
 * query. Its callback clears the adapter on page 1, appends any non-empty result, and switches
 * between the empty view and the list. The scroll listener and the search call share `page` and
 * `mSearchStr`, so a caller starting a new query calls initPage first. Each row binds one
 * FindGameBean and opens that game's detail screen when tapped.
 */
package com.pelvitec.sy.plugin.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.fragment.YTSFragmentManager;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class SearchListFragment2 extends BaseFragment {

    private View view;
    private RecyclerView gameList;
    private View empty_view;

    YTSFragmentManager ytsFragmentManager;
    int type = 1;
    /**
     * 1-based number of the last requested page. The scroll listener raises it before each
     * request, and the value 1 decides whether the adapter is cleared and whether the empty view
     * may be shown.
     */
    int page = 1;
    /**
     * Query of the last accepted search. The no-argument searchGameList reuses it, so the scroll
     * listener keeps paging the same query.
     */
    String mSearchStr = "";

    private Context mContext;

    /**
     * For the framework, which restores the fragment after its activity is recreated.
     */
    public SearchListFragment2() {
    }

    /**
     * The stored context is later given to the list's LinearLayoutManager.
     */
    public SearchListFragment2(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Must run before any searchGameList call, because the callback touches empty_view, gameList
     * and searchAdapter2 without null checks.
     */
    private void initView(View view) {
        empty_view = view.findViewById(R.id.empty_view);
        gameList = view.findViewById(R.id.rv_search_game_list);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
        searchAdapter2 = new SearchAdapter2();
        gameList.setAdapter(searchAdapter2);

        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动且已加载的页都是满页时，加载下一页
                    if (searchAdapter2.getData() != null && searchAdapter2.getData().size() >= page*PluginNetApi.limit) {
                        // Raising page before the response arrives stops duplicate requests. For
                        // example, with page 2 loaded the list holds 2×limit items; page becomes
                        // 3, and further idle events see 2×limit < 3×limit, so nothing more is
                        // requested until page 3 fills the list.
                        page++;
                        searchGameList();
                    }
                }
            }
        });
    }

    /**
     * Needed before searching a new query. searchGameList(String) keeps the current page, and only
     * page 1 clears the old rows, so without this call new results would be appended after the
     * previous query's rows.
     */
    public void initPage() {
        page = 1;
    }

    public void searchGameList() {
        searchGameList(mSearchStr);
    }

    public void searchGameList(String searchStr) {
        // A null query is ignored: mSearchStr, page and the list stay as they were. An empty
        // string is still sent.
        if (searchStr == null) return;
        mSearchStr = searchStr;
        SearchPresenter.searchGames(page, searchStr, new HttpCallBack<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
                // Only a failed first page changes the view. A failed later page keeps the loaded
                // rows, and because page was already raised, the item count stays below
                // page×limit, so the scroll listener does not retry.
                if (page == 1) {
                    empty_view.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(List<FindGameBean> data) {
                // An empty first page shows the empty view. The clear that follows still runs, so
                // rows from a previous query do not remain behind it.
                if (page == 1 && (data == null||data.size() == 0)) {
                    empty_view.setVisibility(View.VISIBLE);
                    gameList.setVisibility(View.GONE);
                }
                if (page == 1) {
                    searchAdapter2.clearData();
                }
                // Results show the list again. An empty later page adds nothing. The item count
                // then stays below page*10, so paging stops.
                if (data!= null && data.size() > 0) {
                    empty_view.setVisibility(View.GONE);
                    gameList.setVisibility(View.VISIBLE);
                    searchAdapter2.addData(data);
                    // Refreshes the whole list, because addData only changes the adapter's data.
                    searchAdapter2.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_game_list_fragment;
    }

    private SearchAdapter2 searchAdapter2;
    private ViewGroup root_view;

    /**
     * Rows come from the search_home_fragment2_item layout and are bound by SearchItemHolder2. The
     * list itself is kept by BaseRecyclerAdapter, which the fragment fills through addData and
     * clearData.
     */
    public static class SearchAdapter2 extends BaseRecyclerAdapter<FindGameBean> {
        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchItemHolder2(inflateView(parent, R.layout.search_home_fragment2_item));
        }
    }

    /**
     * Looks up every child view once per row, so that onBindView only sets values on recycled
     * views.
     */
    static class SearchItemHolder2 extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx;
        private TextView typeName;

        private TextView item_game_time;
        private TextView item_game_youhuiquan;
        private TextView item_game_huodong;
        private TextView tv_list_game_discount;
        private TextView tv_list_game_label;
        private TextView item_game_gift;
        private TextView item_game_subscribe;

        public SearchItemHolder2(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_time = itemView.findViewById(R.id.item_game_time);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            tv_list_game_label = itemView.findViewById(R.id.tv_list_game_label);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);
        }

        @Override
        public void onBindView(FindGameBean data, int position) {
            gameNameTx.setText(data.getGame_name());
            // The type label shows only the type when is_bt equals "正常". Otherwise it appends
            // is_bt after a middle dot; for example, type "A" and is_bt "B" give "A·B".
            if (TextUtils.equals("正常", data.getIs_bt())) {
                typeName.setText(data.getType());
            } else {
                typeName.setText(data.getType() + "·" + data.getIs_bt());
            }
            item_game_time.setText(data.getService_time());
            GlideUtil.roundCenterCropGif(data.getIcon(), gameIcon);

            // Each badge sets both visible and gone, because a recycled holder may still show the
            // previous game's state. A count of zero or below hides the badge.
            if (data.getCoupon_num() > 0) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(View.GONE);
            }

            if (data.getActivities_num() > 0) {
                item_game_huodong.setVisibility(View.VISIBLE);
            } else {
                item_game_huodong.setVisibility(View.GONE);
            }

            if (data.getGift_num() > 0) {
                item_game_gift.setVisibility(View.VISIBLE);
            } else {
                item_game_gift.setVisibility(View.GONE);
            }

            // Only a value of exactly 0 hides the subscribe mark; any other value shows it.
            if (data.getSubscribe() == 0) {
                item_game_subscribe.setVisibility(View.GONE);
            } else {
                item_game_subscribe.setVisibility(View.VISIBLE);
            }

            // This row layout always hides the label, whatever the data holds.
            tv_list_game_label.setVisibility(View.GONE);
            tv_list_game_discount.setText(GameTextUtils.showDiscount(data.getDiscount(), ""));

            //详情
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.toGameDetailActivity(v.getContext(), data.getGame_id());
                }
            });
        }
    }

}
