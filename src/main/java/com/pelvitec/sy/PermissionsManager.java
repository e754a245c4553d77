/*
 * Asks for storage and phone-state permissions behind an explanatory dialog. requestPermissions
 * shows the dialog only when storage is not yet granted and SharedPreferencesUtils still allows
 * asking. Dismissing the dialog with either button records the click, and only the OK button
 * triggers the system permission request with code 1120. The dialog's height is sized from the
 * text it carries.
 */
package com.pelvitec.sy;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.syvideo.videoplayer.util.PlayerUtils;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

public class PermissionsManager {
    public static String permissions[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public final static int REQUESTCode007 = 1120;

    public static void requestPermissions(Activity activity) {
        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        if (!hasPermissions(activity)) {
            if (SharedPreferencesUtils.getInstance().isCanRequestPermission(activity)){
                showDialog(activity, permissions);
            }
        }
    }

    public static boolean hasPermissions(Activity activity) {
        // Below API 23 permissions are granted at install, so the check passes there; from API 23
        // on, only WRITE_EXTERNAL_STORAGE is checked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static void showDialog(Activity activity, String[] requestedPermissions) {

        StringBuilder message = new StringBuilder();
        for (String s : requestedPermissions) {

            // Each requested permission adds one explanation line ending in a newline; any other
            // permission adds nothing.
            switch (s) {
                case Manifest.permission.READ_PHONE_STATE:
                    message.append("我们需要读取您的电话权限以获取设备信息，用于账号识别、数据统计以保障账号安全。\n");
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE: //存储读写
                    message.append("我们需要读取您的存储权限以存储游戏相关信息，资源下载更新、读取游戏数据和文件等功能。\n");
                    break;
                default://其他情况默认不操作
                    break;
            }
        }

        String content = message.toString();

        //一次最多12行
        BaseDialog mPermissionDialog = new BaseDialog(activity) {
            @Override
            public int getLayout() {
                return R.layout.permission_dialog_layout;
            }

            @Override
            public void initView(View v) {

            }
        };
        mPermissionDialog.setCancelable(false);

        TextView mOK = mPermissionDialog.findViewById(R.id.dialog_ok);
        TextView mCancel = mPermissionDialog.findViewById(R.id.dialog_cancel);
        TextView mContent = mPermissionDialog.findViewById(R.id.tv_ct_long);
        RelativeLayout mDialogBack = mPermissionDialog.findViewById(R.id.dialog_back);

        mOK.setOnClickListener(v -> {
            // The grant is checked again at click time, and the whole permissions array is
            // requested, not just the missing entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                activity.requestPermissions(PermissionsManager.permissions, REQUESTCode007);
            }
            mPermissionDialog.dismiss();
        });

        mCancel.setOnClickListener(v -> {
            //关闭Dialog
            mPermissionDialog.dismiss();
        });

        //计算行数 设置高度
        String[] all = content.split("\n");
        int length = 0;
        for (int i = 0; i < all.length; i++) {
            // Each message takes chars / 18 + 1 lines; a 40-character message counts 40 / 18 + 1 =
            // 3, and two such messages give 6 lines, so the height becomes 80 + 6 * 20 = 200 dp.
            length = length + all[i].length() / 18 + 1;
        }
        // At 12 or more lines the layout's own height is kept, and the scrolling movement method
        // set below lets the text scroll.
        if (length < 12) {
            mDialogBack.getLayoutParams().height = PlayerUtils.dp2px(activity, 80 + length * 20);
        }

        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mContent.setText(content);
        mPermissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

        //记录点击申请动态权限
        mPermissionDialog.setOnDismissListener(dialog -> SharedPreferencesUtils.getInstance().setClickRequestPermission(activity));
        mPermissionDialog.show();

    }

}
