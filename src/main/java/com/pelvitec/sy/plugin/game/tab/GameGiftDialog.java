/*
 * Lists the gift packs of one game in a dialog. The adapter is created once when the view is set
 * up. Each time the dialog is shown, GameDetailPresenter.gameGiftList is called again for the
 * stored game id, and its list replaces the adapter data. Rows show the gift's name, digest and
 * remaining percentage, and their claim button only shows a toast telling the user to claim in the
 * game.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.mine.gift.GameGift;
import com.pelvitec.sy.plugin.mine.gift.GiftList;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

/**
 * @Description: 显示游戏里面的，礼包
 */
public class GameGiftDialog extends BaseDialog {

    /**
     * Game id for the gift request; set once in the constructor.
     */
    String mGameId;

    public GameGiftDialog(Context context, String gameId) {
        super(context);
        mContext = context;
        mGameId = gameId;
    }

    private RecyclerView recyclerView;
    private GiftAdapter adapter;

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        recyclerView = view.findViewById(R.id.rv_detail_game_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created here rather than in the show listener, so one adapter lives as long as the view
        // and each show only swaps its data.
        adapter = new GiftAdapter();
        recyclerView.setAdapter(adapter);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                loadingData();
            }
        });

    }

    public void loadingData() {
        GameDetailPresenter.gameGiftList(mGameId, new JsonCallback007<GiftList>() {
            // Errors are dropped with no message, which leaves the list shown before, or an empty
            // list on the first show.
            @Override
            public void onError(Exception ex) {
            }

            @Override
            public void onResponse(GiftList response) {
                // The response list replaces all rows in one step, so repeated shows do not append
                // duplicates.
                List<GameGift> list = response.getList();
                adapter.setData(list);
                adapter.notifyDataSetChanged();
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
        return R.layout.game_detail_gift_dialog;
    }

    /**
     * A plain adapter that creates one GiftItemHolder per row from the gift item layout.
     */
    static class GiftAdapter extends BaseRecyclerAdapter<GameGift> {

        public GiftAdapter() {
        }


        @Override
        public BaseRecyclerViewHolder<GameGift> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftItemHolder(inflateView(parent, R.layout.game_detail_gift_item));
        }
    }


    /**
     * Binds one GameGift; its four views are looked up once and reused as rows recycle.
     */
    static class GiftItemHolder extends BaseRecyclerViewHolder<GameGift> {
        private TextView game_detail_gift_title;
        private TextView game_detail_gift_limit;
        private TextView game_detail_gift_end_time;
        private TextView game_detail_gift_lingqu;

        public GiftItemHolder(View view) {
            super(view);

            game_detail_gift_title = view.findViewById(R.id.game_detail_gift_title);
            game_detail_gift_limit = view.findViewById(R.id.game_detail_gift_limit);
            game_detail_gift_end_time = view.findViewById(R.id.game_detail_gift_end_time);
            game_detail_gift_lingqu = view.findViewById(R.id.game_detail_gift_lingqu);
        }

        @Override
        public void onBindView(GameGift gift, int position) {
            // Example: residue 35 shows as "35%" in the end-time view; the name and digest are
            // shown as given.
            game_detail_gift_title.setText(gift.getName());
            game_detail_gift_limit.setText(gift.getDigest());
            //剩余比例
            game_detail_gift_end_time.setText(gift.getResidue() + "%");

            // The listener is set again on every bind and takes its context from the tapped view,
            // so it needs no reference to the dialog.
            game_detail_gift_lingqu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.makeText(v.getContext(),"请到游戏内领取");
                }
            });
        }
    }

}
