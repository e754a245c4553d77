/*
 * Shows live name suggestions for the text being typed. searchGameList records the query as the
 * latest one and asks SearchPresenter.searchGameNames for matches. On success it drops any reply
 * that is no longer for the latest query. A kept reply becomes one flat list: the matched games,
 * then a title row marked by id -1, then the same-name games. A new SearchAdapter1 carries the
 * match count and query, so rows before the title get the query highlighted, and tapping a game
 * row opens GameDetailActivity with its id.
 */
package com.pelvitec.sy.plugin.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.fragment.YTSFragmentManager;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.game.GameDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListFragment1 extends BaseFragment {

    private Context mContext;
    SearchCallBack callBack;
    /**
     * For the framework, which restores the fragment after its activity is recreated.
     */
    public SearchListFragment1() {
    }

    public SearchListFragment1(Context context,SearchCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
    }

    private View view;
    private ViewGroup root_view;


    YTSFragmentManager ytsFragmentManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment that the framework restores has no context of its own until here.
        mContext = getActivity();
        initView(view);

    }

    private RecyclerView gameList;
    private void initView(View view) {
        gameList = view.findViewById(R.id.rv_search_game_list);
        gameList.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_white);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private SearchAdapter1 searchAdapter1;
    public void searchGameList(String searchStr){
        // A null query is ignored without touching the latest query or the list.
        if(searchStr==null){
            return;
        }
        // Only the answer for the latest query typed is shown; an older one that comes later is
        // dropped.
        mSearchStr =searchStr;
        SearchPresenter.searchGameNames(searchStr, new HttpCallBack<SearchingBean>() {
            @Override
            public void onSuccess(SearchingBean data) {
                if (!searchStr.equals(mSearchStr)) {
                    return;
                }
                List<SearchContent> contentList = new ArrayList<>();
                List<SearchContent> games = data.getGame_list();
                // Either list may be null and then adds no rows, but the title row is still added,
                // so an empty reply shows the title alone.
                if (games!=null) {
                    contentList.addAll(games);
                }
                // Number of matched-game rows, which is also the title's index: 3 games and 2
                // same-name games give rows 0 to 2 highlighted, the title at 3 and rows 4 and 5
                // plain.
                itemLine = contentList.size();
                SearchContent title = new SearchContent(-1,"同名游戏");
                contentList.add(title);
                List<SearchContent> sameNames = data.getSame_name_list();
                if (sameNames!=null) {
                    contentList.addAll(sameNames);
                }
                // A new adapter per reply, because each SearchItemHolder1 copies itemLine and the
                // query when created; reusing holders of an older adapter would highlight with
                // stale values.
                searchAdapter1 = new SearchAdapter1();
                searchAdapter1.setItemLine(itemLine);
                searchAdapter1.setSearchStr(mSearchStr);
                searchAdapter1.setData(contentList);
                gameList.setAdapter(searchAdapter1);
                // Holders copy mItemClickListener when created, which happens during layout after
                // setAdapter returns, so setting it here still reaches them.
                searchAdapter1.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only SearchItemHolder1 rows report clicks, so the title row never
                        // reaches here.
                        SearchContent content = searchAdapter1.getData().get(position);
                        // The numeric id is turned into the string the detail screen takes.
                        GameDetailActivity.toGameDetailActivity(mContext,content.getId()+"");
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }
    int itemLine = 0;
    /**
     * Latest query passed to searchGameList; replies for any other string are dropped.
     */
    String mSearchStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.search_game_list_fragment1;
    }

    public static class SearchAdapter1 extends BaseRecyclerAdapter<SearchContent> {
        /**
         * Count of leading matched-game rows, passed to each game holder at creation.
         */
        int itemLine;
        String mSearchStr="";
        public void setSearchStr(String searchStr) {
            mSearchStr = searchStr;
        }
        public void setItemLine(int itemLine) {
            this.itemLine = itemLine;
        }
        @Override
        public BaseRecyclerViewHolder<SearchContent> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 rows are games using the highlighting holder; every other type gets the
            // static title layout.
            if(viewType==1){
                return new SearchItemHolder1(inflateView(parent, R.layout.search_list_1_item),itemLine,mSearchStr,mItemClickListener);
            }else {
                return new SearchItemHolder2(inflateView(parent, R.layout.search_list_1_item_2));
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<SearchContent> holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Id -1 is the title marker added in searchGameList, so any row with that id is drawn
            // as the title.
            if(data.get(position).getId()==-1){
                return 2;
            }else {
                return 1;
            }
        }
    }

    /**
     * Title row: its layout is static, so binding sets nothing.
     */
    static class SearchItemHolder2 extends BaseRecyclerViewHolder<SearchContent> {
        public SearchItemHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(SearchContent data, int position) {

        }
    }
    static class SearchItemHolder1 extends BaseRecyclerViewHolder<SearchContent> {

        private TextView gameNameTx;
        int mItemLine;
        String mSearchStr ="";
        private ItemClickListener itemClickListener;
        public SearchItemHolder1(View itemView,int itemLine,String searchStr,ItemClickListener itemClickListener) {
            super(itemView);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            mItemLine = itemLine;
            mSearchStr = searchStr;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindView(SearchContent data, int position) {
            // Only rows before the title highlight the query; same-name rows show the plain name.
            if(position<mItemLine){
                SpannableString spannableString = matchSearchText(data.getName(), mSearchStr);
                gameNameTx.setText(spannableString);
            }else {
                gameNameTx.setText(data.getName());
            }
            // The listener is replaced on each bind and reports the position of that bind.
            gameNameTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        private SpannableString matchSearchText(String content, String searchText) {
            SpannableString contentSpannableString = new SpannableString(content);
            // Pattern.quote makes characters such as . or ( in the query match literally, and case
            // is ignored, so the query ab colours AB too.
            Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(contentSpannableString);
            // Every occurrence is coloured: ab in Abcab gives spans over 0 to 2 and 3 to 5.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                contentSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F44236")),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return contentSpannableString;
        }
}
}
