/*
 * Lists the payment channels of one game and leads the user into paying through one of them. The
 * caller sets gameId before showing. Each time the dialog is shown, it stamps a watermark on the
 * background and fetches the channels for gameId, which ChannelAdapter renders through
 * ChannelItemHolder. Tapping a row's pay button opens GamePayTipsDialog, and confirming that
 * notice opens GameAccountPayDialog or GamePayDialog for that row's channel.
 */
package com.pelvitec.sy.plugin.game.pay;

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
import com.pelvitec.sy.plugin.game.GameDetailPresenter;
import com.pelvitec.sy.plugin.game.bean.ChannelBean;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;
import com.pelvitec.sy.utils.WaterMarkUtils;

import java.util.List;

public class GameToPayDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;

    /**
     * Must be set before show(); while it is null or empty, loadingData sends no request and the
     * list stays empty.
     */
    String gameId;
    String gameIcon;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public GameToPayDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.game_channel_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = view.findViewById(R.id.gameChannel_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChannelAdapter();
        recyclerView.setAdapter(adapter);
        View bg = view.findViewById(R.id.dialog_group_bg);
        // Watermarking and loading run in the show listener, so every show of the same dialog
        // refetches the list and uses the gameId set at that moment.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WaterMarkUtils.setWaterMark(bg);
                loadingData();
            }
        });

    }

    /**
     * The request is asynchronous. On success the returned list replaces the adapter data and the
     * whole list is redrawn; on failure the exception message is toasted and the earlier rows
     * stay.
     */
    public void loadingData(){
        if (TextUtils.isEmpty(gameId)){
            return ;
        }
        GameDetailPresenter.getChannelGame(gameId,new JsonCallback007<List<ChannelBean>>(){

            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(List<ChannelBean> result) {
                adapter.setData(result);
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
        return R.layout.game_to_pay_dialog;
    }


    /**
     * Every position uses the same row layout and holder, since no view type is defined.
     */
    static class ChannelAdapter extends BaseRecyclerAdapter<ChannelBean> {
        @Override
        public BaseRecyclerViewHolder<ChannelBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelItemHolder(inflateView(parent, R.layout.game_channel_list_item));
        }
    }

    static class ChannelItemHolder extends BaseRecyclerViewHolder<ChannelBean> {

        private final TextView toDown;
        private final TextView toPay;
        private final ImageView iv_game_type_icon;
        private final TextView iv_my_game_first_content;
        private final TextView iv_my_game_next_content;
        private final TextView item_game_name;
        private ImageView item_channel_icon;

        public ChannelItemHolder(View view) {
            super(view);
            toDown = view.findViewById(R.id.game_channel_toDown);
            toPay = view.findViewById(R.id.game_channel_toPay);
            item_channel_icon = view.findViewById(R.id.item_channel_icon);
            item_game_name = view.findViewById(R.id.item_game_name);
            iv_game_type_icon = view.findViewById(R.id.iv_game_type_icon);
            iv_my_game_first_content = view.findViewById(R.id.iv_my_game_first_content);
            iv_my_game_next_content = view.findViewById(R.id.iv_my_game_next_content);
        }

        /**
         * Binds one channel: its icon, its name, the first and next discount values each followed
         * by a suffix, an OS badge, and a pay-button label picked from recharge_method.
         */
        @Override
        public void onBindView(ChannelBean data, int position) {
            GlideUtil.roundCenterCropDraw(data.getIcon(),item_channel_icon);

            item_game_name.setText(data.getPlatform_game_name());
            //折扣
            iv_my_game_first_content.setText(data.getFirst()+"折");
            iv_my_game_next_content.setText(data.getNext()+"折");
            int os = data.getOs();
            // Only os 1 and 3 set an icon. Any other value shows none.
            if (os == 1) {
                iv_game_type_icon.setImageResource(R.mipmap.icon_android_logo_007);
            }else if (os == 3) {
                iv_game_type_icon.setImageResource(R.mipmap.icon_h5_logo_007);
            } else {
                // Clearing the image matters because holders are reused, and a row would otherwise
                // keep the badge of the channel it showed before.
                iv_game_type_icon.setImageDrawable(null);
            }

            // Values 1, 2 and 3 each get their own label; any other value, including 0, falls to
            // the last label.
            int  recharge_method = data.getRecharge_method();
            if (recharge_method == 1){
                toPay.setText("自助充值");
            }else if (recharge_method == 2){
                toPay.setText("人工发币");
            }else if (recharge_method == 3){
                toPay.setText("上号代充");
            }else {
                toPay.setText("审核发币");
            }

            toDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The listener captures this bind's data, so the dialogs opened later act on the
            // channel this row showed when it was last bound.
            toPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GamePayTipsDialog  gamePayTipsDialog =  new GamePayTipsDialog(view.getContext());
                    gamePayTipsDialog.setDialogCallBack(new BaseDialog.DialogCallBack() {
                        @Override
                        public void onSuccess() {
                            // Method 3 goes to the account dialog, matching the third pay label
                            // above; 1, 2 and any other value go to GamePayDialog. The notice is
                            // dismissed here because GamePayTipsDialog does not close itself when
                            // its next button is tapped.
                            if (data.getRecharge_method() == 3){
                                GameAccountPayDialog  accountPayDialog = new  GameAccountPayDialog(view.getContext());
                                accountPayDialog.setChannelBean(data);
                                accountPayDialog.show();
                            }else {
                                GamePayDialog  payDialog = new  GamePayDialog(view.getContext());
                                payDialog.setChannelBean(data);
                                payDialog.show();
                            }
                            gamePayTipsDialog.dismiss();
                        }
                    });
                    gamePayTipsDialog.show();

                }
            });

        }
    }

}
