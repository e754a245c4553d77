/*
 * Static helpers for app-level actions on Android. They check whether packages are installed, open
 * URLs, chat screens, the dialer and other apps through intents, copy text to the clipboard, hand
 * an APK file to the system installer and show rate-limited toasts. Several methods return early
 * on empty input and report problems with a toast rather than throwing. installApk also records
 * the game id in a shared static field, and makeText shares one timestamp across all callers.
 */
package com.pelvitec.sy.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * Game id of the last APK passed to the installer. Only installApk sets it, after
     * startActivity returns, and it stays empty until then.
     */
    public static String installApkGameId = "";
    /**
     * Millisecond time of the last toast shown by makeText; all callers share it for the
     * 1.5-second throttle.
     */
    static long lastToastTime = 0;


    /**
     * A null or empty name returns false before the package manager is queried. Otherwise every
     * installed package name is collected and checked for an exact match.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            ToastUtil.makeText(context, "链接出错");
        }
    }

    public static boolean isAliPayInstalled(Context context) {
        // Instead of looking up a package name, this asks the package manager whether some
        // activity handles the scheme URI. A non-null component means an installed app claims it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static boolean isWxInstalled(Context context) {
        return isInstallApp(context, "com.tencent.mm");//微信包名
    }


    /**
     * 打开QQ群或QQ号
     */
    public static void openQQ(Context context, String qqNum) {
        // Only the exact empty string returns early here.
        if ("".equals(qqNum)) {
            return;
        }
        if (isInstallQQ(context)) {
            Intent tempIntent = new Intent(Intent.ACTION_SEND);
            // The number goes to the clipboard before the chat screen opens, so the user can paste
            // it there. The ACTION_SEND given at construction is replaced by ACTION_SENDTO on the
            // next line.
            AppUtils.copy2ClickBoard(context, qqNum, "已复制QQ号码到剪贴版");
            tempIntent.setAction(Intent.ACTION_SENDTO);
            tempIntent.addCategory(Intent.CATEGORY_DEFAULT);
            tempIntent.setData(Uri.parse("imto://qq"));
            try {
                context.startActivity(tempIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Uses the throttled makeText, so this message is dropped if another toast was shown
            // within 1.5 seconds.
            AppUtils.makeText(context, "您的手机未安装手机QQ");
        }
    }

    /**
     * 打开QQ群或QQ号
     */
    public static void openQQ2(Context context, String qqNum) {
        if ("".equals(qqNum)) {
            return;
        }
        if (isInstallQQ(context)) {
            try {
                // The number is placed into the chat URI as given; for example, 12345 yields
                // ...&uin=12345&version=1.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeText(context, "您的手机未安装手机QQ");
        }
    }

    public static void copy2ClickBoard(Context context, String content, String toastText) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//获取到粘贴板
        // The clip label is fixed; only the content is pasted. The toast shows toastText after the
        // clip has been set.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastUtil.makeText(context, toastText);
    }

    /**
     * 判断手机中是否安装QQ
     */
    public static boolean isInstallQQ(Context context) {
        // getPackageInfo throws when the package is absent, and any exception here is treated as
        // not installed.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /***
     * 拨打电话：打开手机的拨号界面并填入电话号码
     */
    public static void toCallPhone(final Context context, final String tel) {
        // The number is appended after tel: as given. ACTION_DIAL only fills in the dialer and
        // places no call. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
        final String url = "tel:" + tel;
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_DIAL); //打开手机的拨号并且输入电话号码
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            makeText(context, "您的设备不支持电话功能");
        }
    }


    public static void makeText(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // A toast requested within 1500 ms of the last shown one is dropped: calls at 0 ms and
        // 1000 ms show only the first. The time updates only when a toast appears, and because it
        // starts at 0, the first call always shows.
        if ((System.currentTimeMillis() - lastToastTime) > 1500) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    public static void openApk(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return;
        // getLaunchIntentForPackage returns null for a package that is missing or has no launcher
        // activity, and then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null)
            context.startActivity(intent);
    }

    public static void installApk(Context activity, String gameId, String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            ToastUtil.makeText(activity, "路径错误");
            return;
        }
        File apkFile = new File(filepath);
        if (!apkFile.exists()) {
            ToastUtil.makeText(activity, "apk文件不存在");
            return;
        }
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            data = FileProvider.getUriForFile(activity, activity.getPackageName() + ".jyhzFileProvider", apkFile);
        } else {
            data = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the installer read access to the content URI; N is API 24, so this branch and
            // the URI choice above switch together.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读取
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        activity.startActivity(intent);
        // Recorded only after startActivity returns; if starting the installer throws, the
        // previous id is kept.
        installApkGameId = gameId;
    }

    public static void startOtherApp(Context activity, String pack) {
        Log.e("启动", pack);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pack);
        if (intent != null) {
            Log.e("启动", pack);
            // Unlike openApk, this adds FLAG_ACTIVITY_NEW_TASK, so a plain Context can start the
            // other app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

}
