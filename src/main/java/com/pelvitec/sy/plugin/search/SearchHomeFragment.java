/*
 * Builds the search home page from two server requests made once its view exists. Hot games from
 * SearchPresenter.getHotSearch are split by ListUtils.partition with size 3, and each sublist
 * becomes one SearchHotGameView page of the ViewPager. The user's search history is fetched only
 * when a token is stored, capped at 20 entries and laid out as wrapping keyword chips. Tapping a
 * chip passes its text to the callback with state 1, and the delete button clears the history on
 * the server and then fetches it again.
 */
package com.pelvitec.sy.plugin.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.adapter.SimplePageAdapter;
import com.pelvitec.sy.framework.flexbox.FlexDirection;
import com.pelvitec.sy.framework.flexbox.FlexWrap;
import com.pelvitec.sy.framework.flexbox.FlexboxLayoutManager;
import com.pelvitec.sy.framework.fragment.YTSFragmentManager;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.bean.UserTaskContent;
import com.pelvitec.sy.utils.ListUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeFragment extends BaseFragment {

    private Context mContext;
    /**
     * May be null, from the one-argument or no-argument constructor; chip taps are then ignored.
     */
    SearchCallBack callBack;

    /**
     * For the framework, which restores the fragment after its activity is recreated.
     */
    public SearchHomeFragment() {
    }

    public SearchHomeFragment(Context context) {
        this(context,null);
    }

    public SearchHomeFragment(Context context,SearchCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
    }

    private View view;
    private ViewGroup root_view;
    ViewPager viewPager;

    YTSFragmentManager ytsFragmentManager;

    private void initView(View view) {
        viewPager = view.findViewById(R.id.vp_home_bang);
        rvHistory = view.findViewById(R.id.rv_search_history);
        search_history_title = view.findViewById(R.id.search_history_title);
        view.findViewById(R.id.tv_search_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteHistory();
            }
        });
        // Chips flow left to right and wrap to new rows, so keywords of any length share lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW); // 主轴方向：正向水平排列
        layoutManager.setFlexWrap(FlexWrap.WRAP);  // 如果一行无法容纳全部元素，则换行；
        layoutManager.setJustifyContent(0); // 水平方向的对齐方式
        rvHistory.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped entry's content string is the keyword that is searched.
                String key = historyAdapter.getData().get(position).getContent();
                if(callBack!=null){
                    callBack.callBack(1,key);
                }
            }
        });
        rvHistory.setAdapter(historyAdapter);
    }
    private RecyclerView rvHistory;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment that the framework restores has no context of its own until here.
        mContext = getActivity();
        initView(view);

        SearchPresenter.getHotSearch(new HttpCallBack<List<FindGameBean>>() {
            @Override
            public void onSuccess(List<FindGameBean> data) {
                // Each sublist from the partition becomes one page; setting the adapter replaces
                // any pages set before.
                List<List<FindGameBean>> newList = ListUtils.partition(data,3);
                List<View> views = new ArrayList<>();
                for (List<FindGameBean> findGameBeans : newList) {
                    SearchHotGameView gameView = new SearchHotGameView(mContext, findGameBeans);
                    views.add(gameView);
                }
                SimplePageAdapter adapter = new SimplePageAdapter(views);
                viewPager.setAdapter(adapter);
            }
            @Override
            public void onError(Exception e) {
            }
        });
        getGameSelectHistory();
    }

    private void getGameSelectHistory() {
        // Without a stored token the history title is hidden and no request is made; the chips
        // keep whatever they showed.
        if(TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(ClientApp.application))){
            search_history_title.setVisibility(View.GONE);
            return;
        }
        SearchPresenter.getSelectHistory(new HttpCallBack<List<UserTaskContent>>() {
            @Override
            public void onSuccess(List<UserTaskContent> data) {
                List<UserTaskContent> newList = data;
                // At most the first 20 entries are shown: a list of 25 becomes items 0 to 19,
                // while null or shorter lists pass through unchanged.
                if(data!=null&&data.size()>20){
                    newList = data.subList(0,20);
                }
                // Replaces the whole chip list, which is also how a successful delete is
                // reflected.
                historyAdapter.setData(newList);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private View search_history_title;
    private void deleteHistory(){
        // Delete is gated on the Constants007.isLogin flag, not on the stored token that gates
        // loading.
        if(!Constants007.isLogin){return;}
        SearchPresenter.deleteGameSelectHistory(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Reloads from the server after the delete instead of clearing the chips locally.
                getGameSelectHistory();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private SearchHistoryAdapter historyAdapter;

    /**
     * Binds one history entry per chip using the base adapter's data list.
     */
    static class SearchHistoryAdapter extends BaseRecyclerAdapter<UserTaskContent> {
        public SearchHistoryAdapter() {
        }
        @Override
        public BaseRecyclerViewHolder<UserTaskContent> onCreateViewHolder(ViewGroup viewGroup, int i) {
            final NoticesItemHolder holder = new NoticesItemHolder(inflateView(viewGroup, R.layout.search_hot_item));
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time with getAdapterPosition, not captured here,
                    // because this holder is later rebound to other positions.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

    }

    static class NoticesItemHolder extends BaseRecyclerViewHolder<UserTaskContent> {
        private View item;
        private TextView gameName;
        public NoticesItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_search_hot_item);
            gameName = itemView.findViewById(R.id.item_search_game_name);
        }

        @Override
        public void onBindView(UserTaskContent data, int position) {
            // Shows only the entry's content text; no other field of UserTaskContent is used.
            gameName.setText(data.getContent());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_home_fragment;
    }
}
