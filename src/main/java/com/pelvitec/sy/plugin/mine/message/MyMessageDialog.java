/*
 * A dialog listing the user's messages. initView wires the back button and the read-all button,
 * attaches a MessageAdapter to the RecyclerView, and loads data each time the dialog is shown.
 * Tapping a row routes by jump_type, with the same mapping as MessagePresenter.showMessage, and
 * then marks that message read. After a successful single or bulk read, page is reset to 1 and the
 * list is reloaded, so the rows pick up the server's new read state.
 */
package com.pelvitec.sy.plugin.mine.message;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.mine.coupon.MyCouponDialog;
import com.pelvitec.sy.plugin.mine.order.GameOrderListDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMessageDialog extends BaseDialog {

    private MessageAdapter adapter;
    /**
     * Within this class page is only ever set to 1. So each load fetches the first page and
     * replaces the list instead of appending to it.
     */
    int page = 1;

    public MyMessageDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public void initView(View view) {

        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The right title-bar button marks every message as read.
        view.findViewById(R.id.tv_title_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAllMessage();
            }
        });
        RecyclerView rv = view.findViewById(R.id.message_recycler);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageAdapter();
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<MessageBean> data = adapter.getData();
                // A tap whose position is not below the current data size is ignored.
                if (data.size() > position) {
                    MessageBean itemData = data.get(position);

                    // jump_type 6 also dismisses this dialog before posting mainToFuli. No other
                    // type closes the dialog.
                    if (itemData.getJump_type() != 0) {
                        if (itemData.getJump_type() == 1) {
                            String parameter = itemData.getParameter();
                            if (!TextUtils.isEmpty(parameter)) {
                                AppUtils.openUrl(mContext, parameter);
                            } else {
                                ToastUtil.makeText(mContext, "跳转链接为空");
                            }
                        } else if (itemData.getJump_type() == 2) {
                            String parameter = itemData.getParameter();
                            if (!TextUtils.isEmpty(parameter)) {
                                GameDetailActivity.toGameDetailActivity(mContext, parameter);
                            } else {
                                ToastUtil.makeText(mContext, "游戏不存在");
                            }
                        } else if (itemData.getJump_type() == 3) {
                            new MyCouponDialog(mContext).show();
                        } else if (itemData.getJump_type() == 4) {
                            new GameOrderListDialog(mContext).show();
                        } else if (itemData.getJump_type() == 5) {
                            SYPluginActivity.toActivity(mContext, FragmentType.SHARE, null);
                        } else if (itemData.getJump_type() == 6) {
                            MyMessageDialog.this.dismiss();
                            EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToFuli));
                        }
                    }
                    // The message is marked read for every handled tap, including jump_type 0 and
                    // failed jumps. The int id becomes a string by concatenation, so 42 becomes
                    // "42".
                    readMessage(itemData.getMessage_id() + "");
                }
            }
        });
        rv.setAdapter(adapter);

        // Loading on show, not in initView, means every reopening of the dialog fetches fresh
        // data.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadingData();
            }
        });
    }


    void loadingData() {
        MessagePresenter.messageList(page, new JsonCallback007<MessageList>() {
            @Override
            public void onResponse(MessageList data) {
                // A null response leaves the current rows as they are.
                if (data == null) {
                    return;
                }
                // Clearing only on page 1 makes a reload replace the rows. Any other page value
                // would append to them instead.
                if (page == 1) {
                    adapter.clearData();
                }

                adapter.addData(data.getList());
                // The whole list is redrawn, because the clear and the add can change any number
                // of rows.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void readMessage(String message_id) {
        // An empty id sends no request and does not reload.
        if (TextUtils.isEmpty(message_id)) {
            return;
        }
        MessagePresenter.readMessage(message_id, new JsonCallback007<MessageList>() {
            @Override
            public void onResponse(MessageList data) {
                // The list reloads only after the server confirms the read. A failed read leaves
                // the row styled as before.
                page = 1;
                loadingData();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void readAllMessage() {
        MessagePresenter.readAllMessage(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                // A failure toasts the exception's message, and the list stays as it was.
                ToastUtil.makeText(mContext, e.getMessage());
            }

            @Override
            public void onResponse(String data) {
                // Reload from the first page so every row switches to read styling.
                ToastUtil.makeText(mContext, "全部已读");
                page = 1;
                loadingData();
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
        return R.layout.my_massage_dialog;
    }
}
