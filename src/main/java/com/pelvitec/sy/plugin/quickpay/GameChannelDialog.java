/*
 * Lists the channels offered for one game and passes the tapped one back to a listener. Each time
 * the dialog appears, loadingData fetches the channel list for gameId through GameDetailPresenter
 * and puts it into ChannelAdapter, whose ChannelItemHolder draws each row. A tap on a row closes
 * the dialog and then calls ChannelGameListener.callBack with that row's ChannelBean. A tap on the
 * background, or the back key, only closes it. setGameId must be called before show(), since the
 * id is read only when the dialog appears.
 */
package com.pelvitec.sy.plugin.quickpay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.game.bean.ChannelBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.List;

public class GameChannelDialog extends BaseDialog {
    private RecyclerView gameList;
    private ChannelAdapter adapter;
    private String gameId;

    public void setChannelGameListener(ChannelGameListener channelGameListener) {
        this.channelGameListener = channelGameListener;
    }

    private ChannelGameListener channelGameListener;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public GameChannelDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        // The dialog_bg view acts as a tap area that closes the dialog without picking a channel.
        view.findViewById(R.id.dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gameList = view.findViewById(R.id.recyclerView);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChannelAdapter();
        // The dialog closes before the callback runs. The size check skips the callback when the
        // position lies past the data, e.g. position 3 in a list of 3.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                if (adapter.getData().size() > position) {
                    ChannelBean bean = adapter.getData().get(position);
                    if (channelGameListener != null) {
                        channelGameListener.callBack(bean);
                    }
                }
            }
        });
        gameList.setAdapter(adapter);
        // Channels are fetched every time the dialog is shown, so reopening it requests the list
        // again.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadingData();
            }
        });
    }

    public void loadingData() {
        // Without a game id no request is made and the list keeps whatever it already holds.
        if (TextUtils.isEmpty(gameId)) return;
        GameDetailPresenter.getChannelGame(gameId, new JsonCallback007<List<ChannelBean>>() {
            @Override
            public void onResponse(List<ChannelBean> channelBeans) {
                // The whole list is replaced by the new data and redrawn at once.
                adapter.setData(channelBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.quickpay_channel_dialog;
    }

    @Override
    public void onBackPressed() {
        // dismiss() runs after the default back handling, so the back key always closes the
        // dialog.
        super.onBackPressed();
        dismiss();
    }

    static class ChannelAdapter extends BaseRecyclerAdapter<ChannelBean> {

        @Override
        public BaseRecyclerViewHolder<ChannelBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is wired once per holder and reads the adapter position at click
            // time, so a recycled row reports the row it currently shows.
            final ChannelItemHolder viewHolder = new ChannelItemHolder(inflateView(parent, R.layout.quickpay_channel_list_item));
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
            return viewHolder;
        }

    }

    static class ChannelItemHolder extends BaseRecyclerViewHolder<ChannelBean> {
        private View item;
        private ImageView item_channel_icon;
        private final TextView item_game_name;
        private final ImageView iv_game_type_icon;
        private final TextView iv_my_game_first_content;
        private final TextView iv_my_game_next_content;
        private final TextView quick_pay_type;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_channel_item);
            quick_pay_type = itemView.findViewById(R.id.quick_pay_type);
            item_channel_icon = itemView.findViewById(R.id.item_channel_icon);
            item_game_name = itemView.findViewById(R.id.item_game_name);
            iv_game_type_icon = itemView.findViewById(R.id.iv_game_type_icon);
            iv_my_game_first_content = itemView.findViewById(R.id.iv_my_game_first_content);
            iv_my_game_next_content = itemView.findViewById(R.id.iv_my_game_next_content);

        }

        @Override
        public void onBindView(ChannelBean bean, int position) {
            GlideUtil.roundCenterCropDraw(bean.getIcon(), item_channel_icon);
            item_game_name.setText(bean.getPlatform_game_name());
            // Each discount is the bean value followed by 折, e.g. a value of 5 shows "5折".
            iv_my_game_first_content.setText(bean.getFirst() + "折");
            iv_my_game_next_content.setText(bean.getNext() + "折");
            int os = bean.getOs();
            // Only os 1 and os 3 set an icon here; other values set none.
            if (os == 1) {
                iv_game_type_icon.setBackgroundResource(R.mipmap.icon_android_logo_007);
            } else if (os == 3) {
                iv_game_type_icon.setBackgroundResource(R.mipmap.icon_h5_logo_007);
            }
            int recharge_method = bean.getRecharge_method();
//                1自动 2人工 3上号 其他审核
            if (recharge_method == 1) {
                quick_pay_type.setText("自动");
            } else if (recharge_method == 2) {
                quick_pay_type.setText("人工");
            } else if (recharge_method == 3) {
                quick_pay_type.setText("上号");
            } else {
                quick_pay_type.setText("审核");
            }
        }
    }
}
