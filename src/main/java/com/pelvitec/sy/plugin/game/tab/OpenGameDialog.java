/*
 * Dialog that lists a game's servers in a two-column grid. Data is requested each time the dialog
 * is shown, from the show listener set in initView, not at construction. A response with entries
 * installs a new adapter. A null or empty result, or an error, leaves the grid as it was. Each
 * cell shows the server name and a start time trimmed to 16 characters, plus colors, a label and a
 * background chosen by the status code: 1 and 2 each have their own style, and any other value
 * gets a neutral style with no label.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.game.bean.ServiceBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;

import java.util.List;

//开服
public class OpenGameDialog extends HostBaseDialog {
    private RecyclerView recyclerView;
    private String mGameId;
    private Context mContext;

    public OpenGameDialog(Context context, String gameId) {
        super(context);
        mContext = context;
        mGameId = gameId;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_detail_game_child);
        View back = rootView.findViewById(R.id.iv_title_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Because loading happens on every show, reopening the same dialog makes a new request and
        // replaces the adapter.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadingData();
            }
        });
    }

    private void loadingData() {
        GameDetailPresenter.gameDetailService(mGameId, new JsonCallback007<List<ServiceBean>>() {
            @Override
            public void onResponse(List<ServiceBean> data) {
                // With no entries, the grid keeps whatever adapter it already had, or stays empty
                // on the first show.
                if (data != null && data.size() > 0){
                    // Two cells per row.
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    OpenServerAdapter adapter = new OpenServerAdapter();
                    adapter.setData(data);
                    recyclerView.setAdapter(adapter);
                }
            }

            // Failures are ignored, so the grid is left unchanged.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.game_open_child_view;
    }

    /**
     * Only builds holders from game_detail_server_item; the entries come in through setData.
     */
    static class OpenServerAdapter extends BaseRecyclerAdapter<ServiceBean> {

        @Override
        public BaseRecyclerViewHolder<ServiceBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OpenServerItemHolder(inflateView(parent, R.layout.game_detail_server_item));
        }
    }

    static class OpenServerItemHolder extends BaseRecyclerViewHolder<ServiceBean> {
        private TextView item_game_server_name;
        private TextView item_server_time;
        private TextView item_game_server_status;
        private View item_game_server;

        public OpenServerItemHolder(View itemView) {
            super(itemView);
            item_game_server_name = itemView.findViewById(R.id.item_game_server_name);
            item_server_time = itemView.findViewById(R.id.item_server_time);
            item_game_server_status = itemView.findViewById(R.id.item_game_server_status);
            item_game_server = itemView.findViewById(R.id.item_game_server);
        }

        @Override
        public void onBindView(ServiceBean data, int position) {
            item_game_server_name.setText(data.getServer_name());
            String startTime = data.getStart_time();
            // A string longer than 17 characters is cut to its first 16. For example, "YYYY-MM-DD
            // hh:mm:ss" (19 characters) becomes "YYYY-MM-DD hh:mm", which drops the seconds.
            // Shorter values are shown as they are.
            if (!TextUtils.isEmpty(startTime) && startTime.length() > 17){
                item_server_time.setText(data.getStart_time().substring(0,16));
            }else{
                item_server_time.setText(data.getStart_time());
            }
            // Every branch sets all three text colors, the label and the background. Holders are
            // recycled, so a cell last bound with status 2 would otherwise keep its red styling
            // when reused for a different status.
            if (data.getServer_status() == 1){
//                1已开服
                item_server_time.setTextColor(Color.parseColor("#393939"));
                item_game_server_name.setTextColor(Color.parseColor("#707070"));
                item_game_server_status.setTextColor(Color.parseColor("#393939"));
                item_game_server_status.setText("已开服");
                item_game_server.setBackgroundResource(R.drawable.item_gray_bg_ececec_4dp);
            }else if (data.getServer_status() == 2){
//                2最新服
                item_server_time.setTextColor(Color.parseColor("#F44236"));
                item_game_server_name.setTextColor(Color.parseColor("#F44236"));
                item_game_server_status.setTextColor(Color.parseColor("#F44236"));
                item_game_server_status.setText("最新服");
                item_game_server.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_white);
            }else {
                item_server_time.setTextColor(Color.parseColor("#393939"));
                item_game_server_name.setTextColor(Color.parseColor("#707070"));
                item_game_server_status.setTextColor(Color.parseColor("#393939"));
                item_game_server_status.setText("");
                item_game_server.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_white);
            }
        }
    }
}
