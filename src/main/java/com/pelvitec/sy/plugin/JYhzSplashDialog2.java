/*
 * Fixed splash. When shown, it displays a bundled image, and 2500 ms later it dismisses itself and
 * calls the SplashCall. Back is swallowed, so the delay is the only way out, and the callback must
 * be non-null because it is called without a check.
 */
package com.pelvitec.sy.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;

public class JYhzSplashDialog2 extends HostBaseDialog {


    private JYhzSplashDialog.SplashCall mSplashCall;

    public JYhzSplashDialog2(Context context, JYhzSplashDialog.SplashCall splashCall) {
        super(context);
        mSplashCall = splashCall;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_splash_item;
    }

    @Override
    public void initView(View view) {
        ImageView iv_he_image = view.findViewById(R.id.iv_he_image);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                iv_he_image.setImageResource(R.mipmap.splash_img_0);
                // The delay is posted on the image view, so it starts counting only once the
                // dialog is shown.
                iv_he_image.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        mSplashCall.call();
                    }
                }, 2500);
            }
        });
    }

    @Override
    public void onBackPressed() {

    }
}
