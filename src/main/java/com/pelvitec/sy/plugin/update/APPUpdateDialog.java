/*
 * Offers a new APK for download and installs it. The confirm button checks permissions, then
 * builds a download task for the stored URL in the SD path, named after the version. It hands the
 * task to APPUpdateHelper and follows progress through a DownLoadObserver, swapping the button row
 * for a progress row. On failure, the retry text re-clicks the confirm button to run the same path
 * again; on completion, the file goes to the installer. Cancelling finishes the host activity and
 * exits the process.
 */
package com.pelvitec.sy.plugin.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitec.sy.PermissionsManager;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.utils.FileUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

public class APPUpdateDialog extends BaseDialog {

    private ProgressBar progressBar;
    private TextView sdk007_tv_update_progress;
    private View sdk007_ll_update_btn;
    private View sdk007_ll_update_progress;
    private TextView iy_tv_re_download;

    private String url;
    String fileName;
    private String tips;
    private Activity activity;
    private int sdk_version;
    private TextView sdk007_update_tips;

    public APPUpdateDialog(Context context,String url ,String tips,int sdk_version) {
        super(context);
        // The context is cast to Activity, so the dialog must be built with an Activity; any other
        // Context throws ClassCastException here.
        activity = (Activity) context;
        this.url = url;
        this.tips = tips;
        this.sdk_version = sdk_version;
        // Example: sdk_version 12 gives sy007_12.apk, so each version downloads under its own
        // name.
        fileName="sy007_"+sdk_version+ ".apk";
    }

    @Override
    public int getLayout() {
        return R.layout.sdk_007_dialog_app_update;
    }

    @Override
    public void initView(View view) {
        sdk007_ll_update_btn = view.findViewById(R.id.sdk007_ll_update_btn);
        sdk007_ll_update_progress = view.findViewById(R.id.sdk007_ll_update_progress);
        view.findViewById(R.id.sdk007_btn_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permissions, this click only requests them; the user must tap again
                // after granting them to start the download.
                if(!PermissionsManager.hasPermissions(activity)){
                    PermissionsManager.requestPermissions(activity);
                }else{
                    // The button row is swapped for the progress row before the task is created,
                    // so the user sees progress from the first update.
                    sdk007_ll_update_btn.setVisibility(View.GONE);
                    sdk007_ll_update_progress.setVisibility(View.VISIBLE);
                    DownloadTask downloadTask = createDownloadTask(url);
                    if(downloadTask!=null){
                        APPUpdateHelper.excDownload(activity, downloadTask, new DownLoadObserver(){
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                iy_tv_re_download.setText("下载失败，点击重试");
                                // A fresh retry listener is set on each failure. Clicking it
                                // clears itself first, so one failure allows one retry, then
                                // replays the confirm click on v, which rechecks permissions and
                                // creates a new task.
                                iy_tv_re_download.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View retry) {
                                        iy_tv_re_download.setOnClickListener(null);
                                        iy_tv_re_download.setText("正在下载…");
                                        v.performClick();
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                iy_tv_re_download.setText("下载成功");
                                // The install path is the directory plus separator plus filename,
                                // the same values createDownloadTask gave the task.
                                APPUpdateHelper.installApk(mContext,downloadTask.getDirectory()+File.separator+downloadTask.getFilename());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            public void onNext(DownloadTask downloadTask) {
                                super.onNext(downloadTask);
                                // Each emitted task carries its current progress, which goes to
                                // both the bar and the label, so a progress of 45 shows as 45%.
                                int progress = downloadTask.getProgress();
                                progressBar.setProgress(progress);
                                sdk007_tv_update_progress.setText(progress+"%");
                            }
                        });
                    }else{
                        Toast.makeText(mContext,"下载链接失效",Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });
        view.findViewById(R.id.sdk007_btn_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                // System.exit ends the whole process after the activity finishes, so declining the
                // update closes the app.
                System.exit(0);
            }
        });

        progressBar = view.findViewById(R.id.sdk007_update_progress);
        sdk007_tv_update_progress = view.findViewById(R.id.sdk007_tv_update_progress);
        sdk007_update_tips = view.findViewById(R.id.sdk007_tv_update_tips);
        iy_tv_re_download = view.findViewById(R.id.iy_tv_re_download);
        // The tips text is applied when the dialog is shown, after initView has bound its view.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sdk007_update_tips.setText(tips);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private DownloadTask createDownloadTask(String url){
        // A null or empty URL yields null, which the click handler reports with a toast instead of
        // downloading.
        if(TextUtils.isEmpty(url))return null;
        DownloadTask downloadTask = new DownloadTask(url);
        // The file goes into the directory from FileUtil.getSDPath, under the version-based name
        // set in the constructor.
        downloadTask.setDirectory(FileUtil.getSDPath());
        downloadTask.setFilename(fileName);
        return downloadTask;
    }

    public static APPUpdateDialog makeDialog(Context context, String url,String tips,int sdk_version){
        return new APPUpdateDialog(context,url,tips,sdk_version);
    }
}
