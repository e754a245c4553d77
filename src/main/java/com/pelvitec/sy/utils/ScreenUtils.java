package com.pelvitec.sy.utils;

import android.content.Context;

/**
 * Screen sizes for windows drawn over the app.
 */
public class ScreenUtils {

    /**
     * Width of the whole display, a virtual navigation bar included.
     */
    public static int getHasVirtualWidth(Context context) {
        return DisplayHelper.getRealScreenSize(context)[0];
    }

    public static int getHasVirtualHight(Context context) {
        return DisplayHelper.getRealScreenSize(context)[1];
    }

    public static int getStatusBarHeight(Context context) {
        return VUtil.getStatusBarHeight(context);
    }
}
