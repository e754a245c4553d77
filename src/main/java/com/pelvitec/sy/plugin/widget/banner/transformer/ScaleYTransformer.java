package com.pelvitec.sy.plugin.widget.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleYTransformer implements ViewPager.PageTransformer{

    /**
     * Pages never shrink below 90% of their height.
     */
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float v) {
        if (v < -1){
            view.setScaleY(MIN_SCALE);
        }else if (v <= 1){
            // Scale falls linearly with offset: v = 0.05 gives 0.95, and any |v| past 0.1 clamps
            // to 0.9.
            view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(v)));
        }else {
            view.setScaleY(MIN_SCALE);
        }
    }

}
