/*
 * Sets a view's background to a WatermarkDrawable that shows the locally stored user's account.
 * When no user is stored or the account is empty, it shows a fixed default text instead.
 */
package com.pelvitec.sy.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.widget.WatermarkDrawable;

public class WaterMarkUtils {

    /**
     * 设置页面水印背景
     *
     * @param view 拼接水印的布局
     */
    public static void setWaterMark(View view) {
        MineBean user = MinePresenter.getUserInfoByLocal();
        WatermarkDrawable backgroundDrawable = new WatermarkDrawable(view.getContext());
        // The text size 12, rotation -25 and color are all fixed; only the text depends on the
        // stored user.
        backgroundDrawable.mTextSize = 12;
        backgroundDrawable.mRotation = -25;
        backgroundDrawable.mTextColor = Color.parseColor("#E1E1E1");
        String default_text = "007手游";
        if (user == null) {
            backgroundDrawable.mText = default_text;
        } else {
            backgroundDrawable.mText=  !TextUtils.isEmpty(user.getAccount()) ? user.getAccount() : default_text;
        }
        view.setBackground(backgroundDrawable);
    }
}
