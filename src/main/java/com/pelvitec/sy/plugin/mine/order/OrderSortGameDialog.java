/*
 * A dialog that lets the user pick one game from a list fetched from the server. Every time the
 * dialog is shown it calls OrderPresenter.orderGameSelect, and each response rebuilds the row list
 * in sortGameGroup. A game passed to setCheckGame beforehand is drawn as already selected. Tapping
 * a row only moves the highlight and the selection; the chosen game is passed to SortCall only
 * when the confirm button is pressed. The back arrow, cancel and back key all close the dialog
 * without calling back.
 */
package com.pelvitec.sy.plugin.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.search.SearchContent;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

public class OrderSortGameDialog extends BaseDialog {

    /**
     * Receives the confirmed game; when it is null, confirm just closes the dialog.
     */
    private SortCall sortCall;
    private LinearLayout sortGameGroup;
    List<SearchContent> mList;
    /**
     * The current selection, shared by preselection, row taps and confirm; null means nothing is
     * chosen yet.
     */
    SearchContent mCheckGame;
    /**
     * These two fields hold the views of the highlighted row, so a tap can reset just that row
     * instead of redrawing the whole list.
     */
    ImageView lastCheckItem;
    TextView lastCheckText;

    public void setSortCall(SortCall sortCall) {
        this.sortCall = sortCall;
    }

    public void setCheckGame(SearchContent mCheckGame) {
        this.mCheckGame = mCheckGame;
    }

    interface SortCall {
        void sortCall(SearchContent game);
    }

    public OrderSortGameDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, confirm shows a toast and leaves the dialog open.
                if (mCheckGame == null) {
                    ToastUtil.makeText(mContext, "请选择游戏");
                    return;
                }
                if (sortCall != null) {
                    sortCall.sortCall(mCheckGame);
                }
                dismiss();
            }
        });
        sortGameGroup = contentView.findViewById(R.id.sortGameList);
        // The fetch is tied to onShow rather than initView, so each reopening requests the list
        // again and redraws it.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getOrderGame();
            }
        });
    }

    private void getOrderGame() {
        OrderPresenter.orderGameSelect(new JsonCallback007<List<SearchContent>>() {
            @Override
            public void onResponse(List<SearchContent> list) {
                mList = list;
                showGameView();
            }

            @Override
            public void onError(Exception exception) {
                ToastUtil.makeText(mContext, exception.getMessage());
            }
        });
    }

    public void showGameView() {
        // No rows are drawn until a response has arrived; onError shows its message and leaves the
        // group as it was.
        if (mList == null) {
            return;
        }
        // Every response redraws from scratch; without this the rows from an earlier show would
        // stay and be repeated.
        sortGameGroup.removeAllViews();
        for (final SearchContent listGame : mList) {
            View listView = LayoutInflater.from(mContext).inflate(R.layout.order_game_list_item, null);
            View oder_game_item = listView.findViewById(R.id.oder_game_item);
            TextView order_game_name = listView.findViewById(R.id.order_game_name);
            final ImageView iv_game_check = listView.findViewById(R.id.iv_game_check);
            // The preselected game is matched by getId() rather than by object, so a game given to
            // setCheckGame from elsewhere still marks its row in a freshly fetched list.
            if (mCheckGame != null && mCheckGame.getId() == listGame.getId()) {
                iv_game_check.setImageResource(R.mipmap.icon_coupon_check);
                lastCheckItem = iv_game_check;
                lastCheckText = order_game_name;
                order_game_name.setTextColor(Color.parseColor("#F44236"));
            } else {
                iv_game_check.setImageResource(R.mipmap.icon_coupon_check_no);
                order_game_name.setTextColor(Color.parseColor("#393939"));
            }
            order_game_name.setText(listGame.getName());
            oder_game_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only records the game; sortCall is not told until confirm.
                    mCheckGame = listGame;
                    if (lastCheckItem != null) {
                        lastCheckItem.setImageResource(R.mipmap.icon_coupon_check_no);
                    }
                    if (lastCheckText != null) {
                        lastCheckText.setTextColor(Color.parseColor("#393939"));
                    }
                    iv_game_check.setImageResource(R.mipmap.icon_coupon_check);
                    order_game_name.setTextColor(Color.parseColor("#F44236"));
                    lastCheckItem = iv_game_check;
                    lastCheckText = order_game_name;
                }
            });
            sortGameGroup.addView(listView);
        }
    }

    @Override
    public void onBackPressed() {
        // dismiss is called after super.onBackPressed, so the back key always closes this dialog.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.game_order_sort_game_dialog;
    }
}
