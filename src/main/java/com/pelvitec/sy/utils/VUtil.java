package com.pelvitec.sy.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class VUtil {
    /**
     * Reads the internal status_bar_height resource id by reflection. Any failure is printed and 0
     * is returned.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        int x;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;

    }
}
