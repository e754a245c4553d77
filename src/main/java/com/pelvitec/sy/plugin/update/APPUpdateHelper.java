package com.pelvitec.sy.plugin.update;

import android.app.Activity;
import android.content.Context;

import com.pelvitec.sy.BuildConfig;
import com.pelvitec.sy.plugin.bean.AppInfo;
import com.pelvitec.sy.utils.AppUtils;
import com.suny.libs.net.OkHttpInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's own update: whether init names a newer version, the update dialog, the APK download
 * and its install.
 */
public class APPUpdateHelper {

    /**
     * True when appInfo names a version code above this app's; no appInfo means no update.
     */
    public static boolean checkSDKVersion(Activity activity, AppInfo appInfo) {
        return appInfo != null && appInfo.getSdk_version() > BuildConfig.VERSION_CODE;
    }

    public static void downLoad(Activity activity, AppInfo appInfo) {
        APPUpdateDialog.makeDialog(activity, appInfo.getUrl(), appInfo.getTips(), appInfo.getSdk_version()).show();
    }

    /**
     * Downloads task's url into its folder and file on an io thread. The observer gets the task on
     * the main thread at each whole percent, then onComplete, or onError if the download fails.
     */
    public static void excDownload(Activity activity, DownloadTask task, DownLoadObserver observer) {
        Observable.<DownloadTask>create(emitter -> {
            Request request = new Request.Builder().url(task.getUrl()).build();
            try (Response response = OkHttpInit.client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = new File(task.getDirectory());
                dir.mkdirs();
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(new File(dir, task.getFilename()))) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != task.getProgress()) {
                            task.setProgress(progress);
                            emitter.onNext(task);
                        }
                    }
                }
            }
            if (task.getProgress() != 100) {
                task.setProgress(100);
                emitter.onNext(task);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static void installApk(Context context, String path) {
        AppUtils.installApk(context, "", path);
    }
}
