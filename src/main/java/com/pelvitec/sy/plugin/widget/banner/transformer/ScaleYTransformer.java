package com.pelvitec.sy.plugin.widget.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleYTransformer implements ViewPager.PageTransformer{

    /**
     * Pages never shrink below 90% of their height.
     */
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1){
            view.setScaleY(MIN_SCALE);
        }else if (position <= 1){
            // Scale falls linearly with offset: position = 0.05 gives 0.95, and any |position| past
            // 0.1 clamps to 0.9.
            view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
        }else {
            view.setScaleY(MIN_SCALE);
        }
    }

}
