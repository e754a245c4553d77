package com.pelvitec.sy.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels, and sizes scaled from a 360-wide design to this screen.
 */
public class DisplayHelper {
    private static final int DESIGN_MIN_WIDTH = 360;
    private final int minWidth;

    private DisplayHelper(Context context) {
        int[] size = getRealScreenSize(context);
        minWidth = Math.min(size[0], size[1]);
    }

    public static DisplayHelper getInstance(Context context) {
        return new DisplayHelper(context);
    }

    /**
     * size on the 360-wide design, in pixels of this screen's shorter side.
     */
    public int getSizeByMinWidth(int size) {
        return size * minWidth / DESIGN_MIN_WIDTH;
    }

    /**
     * Width and height of the whole display, system bars included.
     */
    public static int[] getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
