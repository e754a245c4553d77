/*
 * Shows the list of game download tasks and keeps each row in step with download progress. The
 * constructor inflates the layout, sets up the adapter and loads tasks from ApkTaskManager.
 * getDownloadList chooses between the list and an empty placeholder, marks tasks whose APK already
 * exists as finished, and starts a DownloadManager task for each of the others. Progress and
 * lifecycle events come through EventBus only while the view is registered; onResume registers it
 * and dismiss unregisters it, so callers must pair them. The adapter maps game ids to bound
 * holders, so a progress event can update a visible row directly.
 */
package com.pelvitec.sy.plugin.game.down;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.down.manager.ApkTaskManager;
import com.pelvitec.sy.plugin.game.down.manager.DownTask;
import com.pelvitec.sy.plugin.game.down.manager.DownTaskProgress;
import com.pelvitec.sy.plugin.game.down.manager.DownloadManager;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.FileUtils;
import com.pelvitec.sy.utils.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownApkListView extends PercentRelativeLayout {

    private RecyclerView recyclerView;
    private DownLoadAdapter downAdapter;

    /**
     * A placeholder shown in place of the list when there are no tasks.
     */
    private View view_empty;
    private TextView empty_tips;


    public DownApkListView(Context context) {
        super(context);

        // Inflating with this view as the parent but attachToRoot set to false uses the layout
        // params from this parent. addView then attaches the root explicitly.
        View rootView = LayoutInflater.from(context).inflate(R.layout.down_apk_list_view, this, false);
        addView(rootView);

        initView(rootView);

        // Loading here fills the list before any onResume. It also starts downloads for tasks
        // whose file is missing, so just constructing the view begins downloading.
        getDownloadList();
    }


    private void initView(View rootView) {

        view_empty = rootView.findViewById(R.id.view_empty);

        empty_tips = rootView.findViewById(R.id.tv_include_empty_tips);
        empty_tips.setText("暂无下载中的游戏哦~");

        downAdapter = new DownLoadAdapter();
        // The delete button's handler calls this after GameDownUtil.deleteDownTask, so the whole
        // list is reloaded from ApkTaskManager. The position argument is ignored.
        downAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                getDownloadList();
            }
        });

        recyclerView = rootView.findViewById(R.id.downRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(downAdapter);

    }


    /**
     * Stops progress and lifecycle events from reaching this view. The isRegistered check means
     * unregister is called only while the view is registered.
     */
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    //显示数据的时候 注册一个eventbus 监听下载进度
    public void onResume() {
        // The check matters because EventBus refuses to register the same subscriber twice, and
        // onResume is also called again from the ActivityLife handler.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each resume reloads the list, which starts a new DownloadManager task for every task
        // whose APK file is still missing.
        getDownloadList();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the adapter can change row views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownTaskProgress progress) {

        if (downAdapter != null) {
            downAdapter.notifyData(progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLife event) {
        //关闭游戏页面 从游戏页面回来 类型 3
        if (event.type == ActivityLife.onActivityResumed) {
            // AppUtils.installApkGameId is a shared static value. When it holds a game id, that
            // task is queried once and the id is cleared, so a later resume does not query it
            // again.
            if (!TextUtils.isEmpty(AppUtils.installApkGameId)) {
                ApkTaskManager.getInstance().queryDownTaskById(AppUtils.installApkGameId);
                AppUtils.installApkGameId = "";
            }
            // Re-registers if needed and reloads the list.
            onResume();
        }
    }


    public void getDownloadList() {
        List<DownTask> list = ApkTaskManager.getInstance().queryAll();

        // A null or empty result hides the list and shows the placeholder. setData is not called
        // in that case, so the adapter keeps whatever data it held before.
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            view_empty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
            downAdapter.setData(list);

            for (DownTask task : list) {
                // A task whose APK file already exists gets status 3, which onBindView draws as
                // the install state. Every other task gets a new DownloadManager task started,
                // once per reload.
                if (FileUtils.fileExists(task.getApk_path())) {
                    //已下载完成
                    task.setStatus(3);
                } else {
                    DownloadManager.createTask(task).start();
                }
            }
            // One full refresh after the loop redraws every row, picking up the statuses set
            // above.
            downAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Binds DownTask rows, remembers which holder is bound to each game id, and applies progress
     * events to those holders.
     */
    static class DownLoadAdapter extends BaseRecyclerAdapter<DownTask> {


        public DownLoadAdapter() {

        }

        /**
         * Empties the inherited data list in place.
         */
        @Override
        public void clearData() {
            data.clear();
        }

        @Override
        public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadItemHolder(inflateView(parent, R.layout.down_apk_list_item));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<DownTask> holder, int listPosition) {
            super.onBindViewHolder(holder, listPosition);

            DownloadItemHolder itemHolder = (DownloadItemHolder) holder;

            // The id is captured as final, so the delete handler below removes the task this row
            // was bound to when the handler was created.
            final String gameId = data.get(listPosition).getGameId();
            // Each bind overwrites the entry for this game id, so the map always points at the
            // holder bound to it most recently.
            holderMap.put(gameId, holder);

            itemHolder.itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion runs only when a listener is set. After
                    // GameDownUtil.deleteDownTask, the listener reloads the list.
                    if (mItemClickListener != null) {
                        GameDownUtil.deleteDownTask(gameId, true);
                        //通知修改
                        mItemClickListener.onItemClick(listPosition);
                    }
                }
            });

        }

        /**
         * Keyed by game id. It is filled during binding and read by notifyData.
         */
        public Map<String, BaseRecyclerViewHolder> holderMap = new HashMap<>();

        public void notifyData(DownTaskProgress progress) {

            String gameId = progress.getGameId();
            // Progress for a game with no bound row is ignored.
            DownloadItemHolder holder = (DownloadItemHolder)holderMap.get(gameId);

            if (null != holder) {
                // Task type 1 draws the row as downloading, with a grey button. Type 3 draws it as
                // ready to install, with a red button. Both update the byte text and the bar, and
                // any other type leaves the row unchanged.
                if (progress.getTaskType() == 1) {
                    //下载中
                    holder.taskStateTv.setText("下载中");
                    holder.taskStateTv.setTextColor(Color.parseColor("#707070"));
                    holder.taskStateTv.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_gray2);
                    // For example, 524288 of 1048576 bytes shows "512KB/1MB", and the bar is set
                    // to 50.
                    holder.soFarBytesTx.setText(progressString(progress.getSoFarBytes(),progress.getTotalBytes()));
                    holder.progress_bar.setProgress(progressScale(progress.getSoFarBytes(), progress.getTotalBytes()));
                } else if (progress.getTaskType() == 3) {

                    holder.taskStateTv.setText("安装");
                    holder.taskStateTv.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.taskStateTv.setBackgroundResource(R.drawable.item_btn_red_bg_40dp);

                    holder.soFarBytesTx.setText(progressString(progress.getSoFarBytes(),progress.getTotalBytes()));
                    holder.progress_bar.setProgress(progressScale(progress.getSoFarBytes(), progress.getTotalBytes()));
                }

            }
        }

        /**
         * Row views are looked up once and kept in public fields, so the adapter's notifyData can
         * change them without binding the row again.
         */
        static class DownloadItemHolder extends BaseRecyclerViewHolder<DownTask> {

            public TextView gameNameTx;
            public ImageView gameIcon;
            public TextView channelName;
            public ImageView channelIcon;
            public TextView soFarBytesTx;
            public ProgressBar progress_bar;
            public TextView taskStateTv;
            public View itemDelete;

            public DownloadItemHolder(View itemView) {
                super(itemView);
                gameIcon = itemView.findViewById(R.id.item_game_icon);
                gameNameTx = itemView.findViewById(R.id.item_game_name);

                channelIcon = itemView.findViewById(R.id.item_down_channel_icon);
                channelName = itemView.findViewById(R.id.item_down_channel_name);

                soFarBytesTx = itemView.findViewById(R.id.item_down_soFarBytes);
                progress_bar = itemView.findViewById(R.id.progress_bar);


                taskStateTv = itemView.findViewById(R.id.item_task_state);
                itemDelete = itemView.findViewById(R.id.item_task_delete);

            }

            /**
             * Shared styling for the red button states: the given label in white on the red
             * rounded background.
             */
            private void setBtnTextRed(TextView btn,String text) {
                btn.setText(text);
                btn.setTextColor(Color.parseColor("#FFFFFF"));
                btn.setBackgroundResource(R.drawable.item_btn_red_bg_40dp);
            }

            @Override
            public void onBindView(DownTask data, int listPosition) {
                gameNameTx.setText(data.getGame_name());
                GlideUtil.roundCenterCropGif(data.getApk_icon(), gameIcon);

                // Status 3 shows install with a full bar, 2 shows continue, 1 shows waiting, and
                // any other value shows a grey pause button. Only status 3 sets the byte text and
                // the bar here.
                int status = data.getStatus();

                if (status == 3) {
                    //下载完成
                    setBtnTextRed(taskStateTv,"安装");

                    soFarBytesTx.setText("100%");
                    progress_bar.setProgress(100);
                } else if (status == 2) {
                    //下载暂停
                    setBtnTextRed(taskStateTv,"继续");

                } else if (status == 1) {
                    //等待下载
                    setBtnTextRed(taskStateTv,"等待");
                } else {
                    //下载中
                    soFarBytesTx.setVisibility(View.VISIBLE);

                    taskStateTv.setText("暂停");
                    taskStateTv.setTextColor(Color.parseColor("#707070"));
                    taskStateTv.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_gray2);
                }

                // The tap checks the button's current text, not the bound status. A progress event
                // that relabels the button to install therefore also makes a tap install.
                taskStateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("安装".equals(taskStateTv.getText())) {
                            String apk_path = data.getApk_path();
                            // Installs from the task's stored APK path, passing the game id and
                            // the application context.
                            AppUtils.installApk(ClientApp.application, data.getGameId(), apk_path);
                        } else if ("继续".equals(taskStateTv.getText())) {
                        }
                    }
                });

            }


        }
    }

    /**
     * Picks the largest unit the value reaches and uses integer division, which drops fractions.
     * For example, 1023 gives 1023B, 1536 gives 1KB, and 5,500,000 gives 5MB.
     */
    public static String progressB2KB(int num) {
        int kb = 1024;
        int mb = 1024 * 1024;
        if (num < kb) {
            return num + "B";
        } else if (num < mb) {
            return (num / kb) + "KB";
        } else {
            return (num / kb / kb) + "MB";
        }
    }

    //soFarBytes  已下载
    //totalBytes  总共
    public static String progressString(int soFarBytes, int totalBytes) {

        // Each side is formatted separately, so the two units can differ, as in 512KB/1MB.
        String kb_so_far = progressB2KB(soFarBytes);
        String kb_total = progressB2KB(totalBytes);
        return kb_so_far + "/" + kb_total;
    }

    /**
     * Returns the whole percent, truncated, so 1 of 3 gives 33. A zero or negative total returns 0
     * instead of dividing. The int byte counts are widened to double, so part * 100 cannot
     * overflow the way int arithmetic would above 21,474,836 bytes.
     */
    public static int progressScale(double part, double total) {
        if (total <= 0) {
            return 0;
        } else {
            return (int) ((part * 100) / total);
        }
    }
}
