/*
 * Dialog that renders the invitation link as a QR code inside a view group and can save that group
 * as a PNG. The constructor only stores the URL. Rendering waits until the dialog is shown,
 * because the QR view is looked up in initView. Saving takes a snapshot of the group's drawing
 * cache and writes it to external storage. If the write permission is missing, the tap only
 * requests it.
 */
package com.pelvitec.sy.plugin.gift.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.utils.QRCodeUtil;
import com.pelvitec.sy.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePicDialog extends BaseDialog {

    public static final int REQUEST_MEDIA_PROJECTION = 10001;
    private String shareUrl;
    private ImageView qrCodeImage;
    private View share_pic_group;

    public SharePicDialog(Context context, String url) {
        super(context);
        shareUrl = url;
    }

    /**
     * An empty URL returns before rendering, and generation errors are only printed.
     */
    public void showQRImage(String url) {
        shareUrl = url;
        if (TextUtils.isEmpty(url))
            return;
        try {
            Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(
                    mContext, url, null
            );
            qrCodeImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void initView(View dialogView) {
        dialogView.findViewById(R.id.dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission granted, the snapshot and write happen at once. Otherwise
                // only a request with code 1007 is made and nothing is saved on this tap. Both
                // branches cast mContext, so the dialog must be built with an Activity.
                int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    Bitmap bitmap = viewSnapshot(share_pic_group);
                    saveBitmap(mContext, bitmap);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //权限还没有授予，在这里申请权限
                        ((Activity) mContext).requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1007);
                    } else {
                        ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1007);
                    }
                }
            }
        });

        qrCodeImage = dialogView.findViewById(R.id.tv_share_qrcode);
        share_pic_group = dialogView.findViewById(R.id.share_pic_group);
        // Deferred to onShow so qrCodeImage is already assigned when showQRImage writes to it.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                showQRImage(shareUrl);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.share_yaoqing_pic_dialog_007;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Copies the cache into a new bitmap before disabling it, because disabling destroys the
     * cached bitmap. The view must have been laid out; otherwise getDrawingCache can return null
     * and createBitmap throws.
     */
    public static Bitmap viewSnapshot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * Writes to a Share007 folder under external storage, creating it if needed. Each file is
     * named by the current milliseconds plus "_007.png", so repeated saves get new files. A
     * media-scan broadcast follows the write so scanners pick up the file. PNG is lossless, so the
     * quality value 80 has no effect. An IOException at any step shows the failure toast.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File tempDir = new File(Environment.getExternalStorageDirectory(), "/Share007/");
        if (!tempDir.exists()) tempDir.mkdirs();
        File file = new File(tempDir, System.currentTimeMillis() + "_007.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
            Uri uri = Uri.fromFile(file);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
            ToastUtil.makeText(context, "保存成功");
        } catch (IOException e) {
            ToastUtil.makeText(context, "保存失败");
        }

    }
}
