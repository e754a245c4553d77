/*
 * Builds one splash page: it inflates the item layout, loads the bean's image path into its image
 * with a rounded center crop, and forwards taps on that image to whatever listener setOnClick last
 * stored.
 */
package com.pelvitec.sy.plugin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.base.SplashBean;
import com.pelvitec.sy.utils.GlideUtil;

public class PagerImageView extends PercentRelativeLayout {
    View.OnClickListener listener;
    SplashBean splashBean;

    public void setOnClick(View.OnClickListener listener){
        this.listener=listener;
    }

    public PagerImageView(Context context,SplashBean splashBean) {
        super(context);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_splash_item,this,false);
        addView(view);
        // splashBean must be assigned before initView, which reads its image path.
        this.splashBean=splashBean;
        initView(view);
    }

    private void initView(View view) {
        ImageView imageView=view.findViewById(R.id.iv_he_image);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; with none
                // set, taps are ignored.
                if(listener!=null){
                    listener.onClick(v);
                }
            }
        });
        if(!TextUtils.isEmpty(splashBean.getImage_path())) {
            GlideUtil.roundCenterCropNormal(splashBean.getImage_path(), imageView);
        }
    }
}
