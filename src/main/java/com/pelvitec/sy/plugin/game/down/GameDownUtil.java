/*
 * Turns a game's detail into a download task, records it through ApkTaskManager, and starts it
 * through DownloadManager, whose listener then reports status and progress over EventBus. A game
 * that already has a stored task is not added again: it is installed if its status is 3, and
 * otherwise the user is only told it is downloading. Pause, restart and delete first look up the
 * stored record by game id, then act on both that record and the downloader. Status values written
 * here are 1 for waiting, 2 for paused and 3 for finished.
 */
package com.pelvitec.sy.plugin.game.down;

import android.content.Context;
import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.bean.GameDetail;
import com.pelvitec.sy.plugin.game.down.manager.ApkTaskManager;
import com.pelvitec.sy.plugin.game.down.manager.DownTask;
import com.pelvitec.sy.plugin.game.down.manager.DownloadManager;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.LogUtils;
import com.pelvitec.sy.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class GameDownUtil {


    /**
     * With no download address this only shows a toast. Otherwise it builds a DownTask, then
     * either reuses a stored task for the same game or stores and starts the new one.
     */
    public static void createDownTask(Context context, GameDetail gameDetail) {

        String an_download = gameDetail.getAn_download();
        if (TextUtils.isEmpty(an_download))

            ToastUtil.makeText(context, "游戏包还没上架，可以联系客服索要");
        else {
            DownTask downTask = new DownTask(gameDetail.getGame_id() + "", gameDetail.getGame_name(), gameDetail.getIcon());
            downTask.setChannel_icon(gameDetail.getIcon());
            downTask.setChannel_name(gameDetail.getGame_name());
            // 1 = 等待
            downTask.setStatus(1);
            downTask.setApkSize("2000");
            downTask.setPackage_name("com.sy007.app");
            downTask.setApk_url(an_download);
            // An address that names no .apk file gives the game's own file name.
            String apkName = getApkName(an_download);
            // Example: ".../a/game.apk?v=2" gives "game.apk", and ".../get?id=5" gives no name, so
            // game 5 is saved as "5.apk" in the download folder.
            downTask.setApk_path(DownloadManager.getDownloadPath() + (apkName != null ? apkName : gameDetail.getGame_id() + ".apk"));


            // ApkTaskManager adds the logged-in user's id to the key, so this check only sees
            // tasks stored for the current user.
            DownTask task = ApkTaskManager.getInstance().queryDownTaskById(downTask.getGameId());
            if (task != null) {
                // 3 = 已下载完成
                if (task.getStatus() == 3) {
                    String apk_path = task.getApk_path();

                    // Installs from the stored path, not the newly built one, since the stored
                    // path is where the file was written.
                    AppUtils.installApk(ClientApp.application, task.getGameId(), apk_path);
                } else {
                    ToastUtil.makeText(ClientApp.application, "正在下载此任务");
                }
            } else {
                // The row is stored before the download starts, so the listener's status updates,
                // which match rows by game id, find something to change.
                createTask(downTask);
                ToastUtil.makeText(ClientApp.application, "添加下载成功");
                // Tells the server about the new download. Both the response and any error are
                // ignored.
                downloadFinish(gameDetail.getGame_id());
            }

        }
    }

    /**
     * 创建一个下载任务
     *
     * @param task
     */
    public static void createTask(DownTask task) {
        // The insert comes first so that callbacks from the started download can update this row.
        // The ActivityLife event is posted after the start.
        ApkTaskManager.getInstance().addDownTask(task);
        DownloadManager.createTask(task).start();
        EventBus.getDefault().post(new ActivityLife(ActivityLife.onActivityResumed));
    }

    public static void reStartTaskByGameId(String gameId) {

        // An empty id does nothing. Otherwise the stored record must exist, because its url, path
        // and id rebuild the downloader task. The id returned by start is only logged.
        if (TextUtils.isEmpty(gameId))
            return;
        DownTask task = ApkTaskManager.getInstance().queryDownTaskById(gameId);
        LogUtils.e("继续 :" + task.toString());
        int id = DownloadManager.createTask(task).start();
        LogUtils.e("继续的 id :" + id);

    }

    /**
     * 暂停任务
     *
     * @param gameId
     */
    public static void pauseTask(String gameId) {
        // Writes status 2 before asking the downloader to pause. The paused callback writes 2
        // again once the pause takes effect.
        if (TextUtils.isEmpty(gameId))
            return;
        DownTask task = ApkTaskManager.getInstance().queryDownTaskById(gameId);
        // 2 = 暂停
        updateDownTask(task.getGameId(), 2);
        DownloadManager.pauseTask(task);
    }

    /**
     * 更新 数据库 状态
     *
     * @param taskId
     * @param status
     */
    public static void updateDownTask(String taskId, int status) {
        ApkTaskManager.getInstance().updateDownTask(taskId, status);
    }


    public static void deleteDownTask(String gameId) {
        // Removes the record and the downloader's data without posting the ActivityLife event.
        deleteDownTask(gameId, false);
    }

    public static void deleteDownTask(String gameId, boolean deleteFile) {
        //从下载表中删除数据
        DownTask downTask = ApkTaskManager.getInstance().queryDownTaskById(gameId);
        // The downloader's data is cleared by the id built from the stored url and path, then the
        // row is deleted. deleteFile only decides whether the ActivityLife event is posted.
        DownloadManager.deleteTask(downTask);
        ApkTaskManager.getInstance().deleteDownTask(gameId);//删除从下载库里面
        if (deleteFile)
            EventBus.getDefault().post(new ActivityLife(ActivityLife.onActivityResumed));


    }


    public static int getTaskId(DownTask task) {
        // This is the same url-and-path id that pause and delete use, so it matches a task only
        // while both values stay unchanged.
        return DownloadManager.getTaskId(task);
    }

    /**
     * 获取apk名称
     *
     * @param url
     * @return
     */
    public static String getApkName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Anything after the last "apk?" is cut, keeping "apk": "h/a/game.apk?v=2" becomes
        // "h/a/game.apk".
        if (url.contains("/")) {
            if (url.contains("apk?")) {
                url = url.substring(0, url.lastIndexOf("apk?") + 3);
            }
        }

        if (url.contains("/")) {
            // Returns the last path segment only when it ends in ".apk". "h/a/get?id=5" and any
            // url without "/" give null.
            if (url.endsWith(".apk")) {
                String[] path = url.split("/");
                if (path.length > 0) {
                    return path[path.length - 1];
                }
            }
        }
        return null;
    }

    public static void downloadFinish(int game_id) {
        PluginNetApi.downloadFinish(game_id, new JsonCallback007<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
