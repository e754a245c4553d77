/*
 * Builds solid-color rounded-rectangle GradientDrawables, wraps them in StateListDrawables for
 * touch and focus feedback, and can apply a vertical two-color gradient shader to a TextView's
 * text. Most selector factories first derive a corner radius from the real screen size through
 * DisplayHelper, then register states in a fixed order: pressed, then focused-but-not-pressed,
 * then an empty catch-all. StateListDrawable uses the first entry whose state set matches the
 * view's current state, so that order decides which look wins. Nothing is cached, so every call
 * returns new drawables.
 */
package com.pelvitec.sy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

public class SelectorUtil {

    /**
     * setCornerRadii takes eight values as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left, so the arguments are reordered with leftBottom last; repeating
     * each value keeps every corner circular.
     */
    public static GradientDrawable getDrawable(float leftTop, float rightTop, float leftBottom, float rightBottom, int bgColor, int strokeWidth, int strokeColor) {
        float[] radius = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radius);
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Passes a stroke width of 0 and color 0, so the drawable gets no visible border.
     */
    public static GradientDrawable getDrawable(int radius, int backgroundColor) {
        return getDrawable(radius, backgroundColor, 0, 0);
    }

    /**
     * One radius is applied to all four corners, unlike the per-corner overload above.
     */
    public static GradientDrawable getDrawable(int radius, int backgroundColor, int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(backgroundColor);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * Produces the same solid-fill drawable as the four-argument getDrawable; only a single fill
     * color is set.
     */
    public static GradientDrawable getGradientDrawable(int radius, int backgroundColor, int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(backgroundColor);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * 带边框透明背景
     */
    public static StateListDrawable getToastSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // The radius is 1% of the real screen width, truncated; for example, 1080 px gives 10.8,
        // which becomes 10.
        int w = DisplayHelper.getRealScreenSize(context)[0];
        int size = (int) (w * 0.01f);
        // The pressed entry is registered first so it takes priority; a stroke of width 0 with a
        // transparent color draws no border.
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(size, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{-android.R.attr.state_pressed,
                android.R.attr.state_focused}, getDrawable(size, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        // An empty state set matches any state, so it must come last or it would hide the pressed
        // and focused looks; here it gives a transparent fill with a 2 px border.
        drawable.addState(new int[]{}, getDrawable(size, Color.parseColor("#00000000"), 2, Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * 小圆角色块
     */
    public static StateListDrawable getBtnSelectorNOBorder(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int w = DisplayHelper.getRealScreenSize(context)[0];
        int size = (int) (w * 0.01f);
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(size, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{-android.R.attr.state_pressed,
                android.R.attr.state_focused}, getDrawable(size, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        // Unlike the toast selector, the resting state is a filled block; its stroke width is 0,
        // so the stroke color has no effect.
        drawable.addState(new int[]{}, getDrawable(size, Color.parseColor("#58585b"), 0, Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * 带边框红包支付背景
     */
    public static StateListDrawable getCouponPaySelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int w = DisplayHelper.getRealScreenSize(context)[0];
        int size = (int) (w * 0.01f);
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(size, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(size, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        // The resting fill uses the #AARRGGBB form, with alpha 0x40 (about 25% opaque), behind a 2
        // px border.
        drawable.addState(new int[]{}, getDrawable(size, Color.parseColor("#4058585b"), 2,
                Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * 带边框红包支付背景
     */
    public static StateListDrawable getCouponFreePaySelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int w = DisplayHelper.getRealScreenSize(context)[0];
        int size = (int) (w * 0.01f);
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(size, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));
        drawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused},
                getDrawable(size, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));
        // Same states as the coupon selector, but the resting fill is white with alpha 0x50.
        drawable.addState(new int[]{}, getDrawable(size, Color.parseColor("#50ffffff"), 2,
                Color.parseColor("#58585b")));
        return drawable;
    }

    /**
     * 无圆角色块
     */
    public static StateListDrawable getBtnSelectorNORadius(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // A radius of 0 gives square corners, so no screen measurement is needed here.
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(0, Color.parseColor("#497a22"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{-android.R.attr.state_pressed,
                android.R.attr.state_focused}, getDrawable(0, Color.parseColor("#6fb538"), 0, Color.parseColor("#00000000")));

        drawable.addState(new int[]{}, getDrawable(0, Color.parseColor("#00000000"), 2, Color.parseColor("#ffffff")));
        return drawable;
    }

    /**
     * 半透明白色边框背景
     */
    public static StateListDrawable getBgSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();

        // This selector sizes from index 1 of the real screen size at 2%; for example, 1920 px
        // gives 38.4, which is truncated to 38.
        int h = DisplayHelper.getRealScreenSize(context)[1];
        int size = (int) (h * 0.02f);
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(size,
                Color.parseColor("#497a22"), 1, Color.parseColor("#66FFFFFF")));

        drawable.addState(new int[]{-android.R.attr.state_pressed,
                android.R.attr.state_focused}, getDrawable(size, Color.parseColor("#6fb538"),
                1, Color.parseColor("#66FFFFFF")));

        // The catch-all resting state keeps the same 1 px translucent border as the pressed and
        // focused states, so only the fill changes.
        drawable.addState(new int[]{}, getDrawable(size, Color.parseColor("#33575A60"), 1, Color.parseColor("#66FFFFFF")));

        return drawable;
    }


    public static StateListDrawable getBgSelector(Context context, int cornerSize, String unSelectedColor, String selectedColor, String strokeUnSelectedColor, String strokeColor, int strokeSize) {
        StateListDrawable drawable = new StateListDrawable();
        // The corner and stroke sizes are given in the caller's units and converted to pixels
        // through DisplayHelper.getSizeByMinWidth before use.
        int radius = DisplayHelper.getInstance(context).getSizeByMinWidth(cornerSize);
        int stroke = DisplayHelper.getInstance(context).getSizeByMinWidth(strokeSize);
        // Entries are checked top to bottom: focused, active, pressed, and
        // selected-while-unfocused all use the selected colors. Because a selected, unfocused view
        // matches the selected entry before the negated entries below, it still shows the selected
        // look. Color.parseColor throws IllegalArgumentException for any color string it cannot
        // parse.
        drawable.addState(new int[]{android.R.attr.state_focused}, getDrawable(radius, Color.parseColor(selectedColor), stroke, Color.parseColor(strokeColor)));
        drawable.addState(new int[]{android.R.attr.state_active}, getDrawable(radius, Color.parseColor(selectedColor), stroke, Color.parseColor(strokeColor)));
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(radius, Color.parseColor(selectedColor), stroke, Color.parseColor(strokeColor)));
        drawable.addState(new int[]{android.R.attr.state_selected, -android.R.attr.state_focused}, getDrawable(radius, Color.parseColor(selectedColor), stroke, Color.parseColor(strokeColor)));
        //未选中状态
        drawable.addState(new int[]{-android.R.attr.state_focused}, getDrawable(radius, Color.parseColor(unSelectedColor), stroke, Color.parseColor(strokeUnSelectedColor)));
        // Only reached by views that are focused but not active, pressed or selected, since
        // unfocused views stop at the entry above.
        drawable.addState(new int[]{-android.R.attr.state_active}, getDrawable(radius, Color.parseColor(unSelectedColor), stroke, Color.parseColor(strokeUnSelectedColor)));
        drawable.addState(new int[]{-android.R.attr.state_pressed}, getDrawable(radius, Color.parseColor(unSelectedColor), stroke, Color.parseColor(strokeUnSelectedColor)));
        // Catch-all for any state no earlier entry matched; it uses the unselected colors.
        drawable.addState(new int[]{}, getDrawable(radius, Color.parseColor(unSelectedColor), stroke, Color.parseColor(strokeUnSelectedColor)));

        return drawable;
    }


    /**
     * Applies the built-in start and end colors; a null view is ignored here and again in the
     * overload.
     */
    public static void setTextViewGradientColor(TextView textView) {
        if (textView != null) {
            setTextViewGradientColor(textView, "#F2DCAC", "#DCA87B");
        }
    }

    public static void setTextViewGradientColor(TextView textView, String startColor, String endColor) {
        if (textView != null) {
            // Both x coordinates are 0, so the gradient runs vertically from y=0 to y equal to the
            // text size in pixels. CLAMP fills anything below that with the end color.
            Shader shader = new LinearGradient(0f, 0f, 0f, textView.getPaint().getTextSize(), Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
            textView.getPaint().setShader(shader);
            // Setting a shader on the paint does not redraw the view by itself, so invalidate
            // schedules a redraw with the gradient.
            textView.invalidate();
        }
    }

}
