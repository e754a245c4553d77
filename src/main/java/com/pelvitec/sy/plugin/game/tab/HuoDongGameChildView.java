/*
 * Fetches the activity list for one game as soon as the view is built, then shows the items in a
 * vertical list, or an empty placeholder when the result is null or has no items. The constructor
 * inflates the layout and calls initView, which finds the views and starts the request. The
 * callback switches visibility between the list and the placeholder and installs a new adapter.
 * Each row shows the title and a start date rewritten as year, month and day. Tapping a row opens
 * a HuodongDialog for that row's bean.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.game.bean.HuoDongBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;

import java.util.List;

//游戏活动
public class HuoDongGameChildView extends PercentRelativeLayout {
   
    private RecyclerView recyclerView;
    /**
     * Game id used by the request; it is assigned before initView runs, because initView starts
     * loading at once.
     */
    private String mGameId;
    private Context mContext;
    private View emptyView;

    public HuoDongGameChildView(Context context, String gameId) {
        super(context);
        mContext=context;
        mGameId = gameId;
        // The layout is inflated without attaching it, and the next line attaches it, so it
        // becomes the only child added here.
        View view = LayoutInflater.from(context).inflate(R.layout.game_huodong_child_view, this, false);
        addView(view);
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.huodong_recyclerView);
        emptyView = view.findViewById(R.id.view_empty);
        // Loading starts inside the constructor, so each instance of this view makes exactly one
        // request.
        loadingData();
    }

    private void loadingData() {
        GameDetailPresenter.getGameHuoDong(mGameId, new JsonCallback007<List<HuoDongBean>>() {
            @Override
            public void onResponse(List<HuoDongBean> data) {
                // A null list and an empty list are handled the same way: both show the
                // placeholder.
                if (data != null && data.size() > 0) {
                    emptyView.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                    // Each successful response creates a new layout manager and a new adapter,
                    // replacing any earlier ones.
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    HuoDongAdapter adapter = new HuoDongAdapter();
                    adapter.setData(data);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(VISIBLE);
                    recyclerView.setVisibility(GONE);
                }
            }

            // A failure changes nothing, so the list and the placeholder keep the visibility they
            // have in the layout.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Only builds row holders from game_detail_huodong_item; the list it shows comes in through
     * setData.
     */
    static class HuoDongAdapter extends BaseRecyclerAdapter<HuoDongBean> {


        @Override
        public BaseRecyclerViewHolder<HuoDongBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HuoDongItemHolder(inflateView(parent, R.layout.game_detail_huodong_item));
        }
    }

    static class HuoDongItemHolder extends BaseRecyclerViewHolder<HuoDongBean> {
        private TextView tvHuoDongTitle;
        private TextView tvHuoDongTime;
        private View item;

        public HuoDongItemHolder(View itemView) {
            super(itemView);
            // The whole row area receives the tap that opens the detail dialog.
            item = itemView.findViewById(R.id.item_game_huodong);
            tvHuoDongTitle = itemView.findViewById(R.id.item_game_huodong_name);
            tvHuoDongTime = itemView.findViewById(R.id.item_notice_time);
        }

        @Override
        public void onBindView(HuoDongBean data, int position) {
            String title = data.getTitle();
            tvHuoDongTitle.setText(title);
            String start_time = data.getStart_time();
            // Needs more than 10 characters because the day is read from indexes 8–9. For example,
            // "YYYY-MM-DD hh:mm" becomes "YYYY年MM月DD日". Shorter or empty values clear the text.
            if (!TextUtils.isEmpty(start_time) && start_time.length() > 10){
                String year = start_time.substring(0, 4)+"年";
                String month = start_time.substring(5, 7)+"月";
                String day = start_time.substring(8, 10)+"日";
                String date = year+month+day;
                tvHuoDongTime.setText(date);
            } else {
                tvHuoDongTime.setText("");
            }
            // The listener is set again on every bind and captures the current bean, so a recycled
            // row opens the item it now shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built from the tapped view's context, so this holder needs no
                    // stored context.
                    HuodongDialog huodongDialog = new HuodongDialog(view.getContext());
                    huodongDialog.setHuoDongContent(data);
                    huodongDialog.show();
                }
            });
        }
    }
}
