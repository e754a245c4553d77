/*
 * Wraps FileDownloader. init configures OkHttp connections, one connection per download and a
 * single network thread. createTask builds a downloader task tagged with the game id, and its
 * listener turns callbacks into status writes through ApkTaskManager and DownTaskProgress events.
 * Pause, delete and id lookups rebuild the downloader id from the url and path, so these must
 * match the values used when the task was created.
 */
package com.pelvitec.sy.plugin.game.down.manager;

import android.app.Application;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {
    /**
     * 创建监听监听实现类
     *
     * @return
     */
    public static FileDownloadListener createListener() {
        return new FileDownloadSampleListener() {

            @Override
            protected void completed(BaseDownloadTask task) {
                // The int small-file count is used both as so-far and as total in the completed
                // event.
                int smallFileTotalBytes = task.getSmallFileTotalBytes();
                String gameId = (String) task.getTag();
                ApkTaskManager.getInstance().updateDownTask(gameId, 3);
                EventBus.getDefault().post(new DownTaskProgress(3, task.getTag().toString(), smallFileTotalBytes, smallFileTotalBytes));

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download stops as a paused one does, so that it can be taken up again.
                String gameId = (String) task.getTag();
                // A failure is stored as status 2, the same as a pause, so the task can be started
                // again the same way.
                ApkTaskManager.getInstance().updateDownTask(gameId, 2);
                EventBus.getDefault().post(new DownTaskProgress(2, gameId, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes()));
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                Object tag = task.getTag();
                // Progress only posts an event; the stored status is not touched.
                EventBus.getDefault().post(new DownTaskProgress(1, tag.toString(), soFarBytes, totalBytes));
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                String gameId = (String) task.getTag();
                // Pending stores status 1 and posts taskType 4.
                ApkTaskManager.getInstance().updateDownTask(gameId, 1);
                EventBus.getDefault().post(new DownTaskProgress(4, gameId, soFarBytes, totalBytes));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                String gameId = (String) task.getTag();
                ApkTaskManager.getInstance().updateDownTask(gameId, 2);
                EventBus.getDefault().post(new DownTaskProgress(2, gameId, soFarBytes, totalBytes));
            }
        };
    }


    public static void init(Application app) {

        FileDownloader.setupOnApplicationOnCreate(app)
                .connectionCreator(new OkHttp3Connection.Creator(OkHttp3Connection.createOkHttp()))
                .connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {

                    @Override
                    public int determineConnectionCount(int downloadId, String url, String path, long totalLength) {
                        // Each download uses one connection whatever the file's length.
                        return 1;
                    }
                })

                .commit();


        final FileDownloader instance = FileDownloader.getImpl();
        instance.bindService(new Runnable() {
            @Override
            public void run() {
                // Set once the service is bound. With one network thread, downloads run one at a
                // time.
                instance.setMaxNetworkThreadCount(1);
            }
        });
    }

    /**
     * 创建一个下载任务
     *
     * @param task
     * @return
     */
    public static BaseDownloadTask createTask(DownTask task) {


        // The path is a file, not a folder. Progress is reported at most once a second, and the
        // sync callback runs the listener, with its database writes, on the downloader's thread
        // rather than the main thread. The tag is how every callback finds its game id.
        return FileDownloader.getImpl().create(task.getApk_url())
                .setPath(task.getApk_path(), false)
                .setCallbackProgressMinInterval(1000)
                .setCallbackProgressTimes(1000)
                .setSyncCallback(true)
                .setListener(createListener())
                .setTag(task.getGameId());
    }

    /**
     * 开始下载
     *
     * @param task
     */
    public static int startTask(BaseDownloadTask task) {

        // Returns the downloader's id for the started task.
        return task.start();
    }

    /**
     * 暂停下载
     *
     * @param task
     */
    public static void pauseTask(DownTask task) {
        // pathAsDirectory is false here, as in setPath at creation, so this gives the same id the
        // task was started under.
        int id = FileDownloadUtils.generateId(task.getApk_url(), task.getApk_path(), false);

        FileDownloader.getImpl().pause(id);
    }

    /**
     * 获取下载状态
     *
     * @param task
     * @return
     */
    public static byte getTaskState(DownTask task) {
        // The status is looked up by url and path, and this value is what gets returned.
        byte status = FileDownloader.getImpl().getStatus(task.getApk_url(), task.getApk_path());
        int id = FileDownloadUtils.generateId(task.getApk_url(), task.getApk_path(), false);
        FileDownloader.getImpl().getStatus(id, task.getApk_path());
        return status;
    }

    public static void deleteTask(DownTask task) {
        final String path = task.getApk_path();
        int id = FileDownloadUtils.generateId(task.getApk_url(), task.getApk_path(), false);
        FileDownloader.getImpl().clear(id, path);
    }

    public static int getTaskId(DownTask task) {
        return FileDownloadUtils.generateId(task.getApk_url(), task.getApk_path(), false);
    }

    public static String getDownloadPath() {
        // mkdir creates only the last folder, so this relies on the root save path already
        // existing.
        File dir = new File(FileDownloadUtils.getDefaultSaveRootPath() +
                File.separator + "hezi91wan_apks");

        if (!dir.exists()) {
            dir.mkdir();
        }
        // Ends with a separator so a file name can be appended directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
