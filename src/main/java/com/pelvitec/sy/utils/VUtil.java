/*
 * Finds the status bar height in pixels by reflectively reading the status_bar_height id from the
 * platform's internal dimen resource class and resolving its pixel size; any exception is printed
 * and the method returns 0.
 */
package com.pelvitec.sy.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class VUtil {
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass;
        int resourceId;
        int statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimen).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;

    }
}
