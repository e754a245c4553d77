package com.pelvitec.sy.utils;

import android.text.TextUtils;

/**
 * Text rules for a game's discount and download address.
 */
public class GameTextUtils {

    /**
     * A discount is a number of 折 below 10: "10", "10.0", 0, empty or non-numeric text mean none.
     */
    public static boolean hasDiscount(String discount) {
        if (TextUtils.isEmpty(discount)) return false;
        try {
            float value = Float.parseFloat(discount.trim());
            return value > 0 && value < 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * "8.5" gives "8.5折"; without a discount the fallback is shown.
     */
    public static String showDiscount(String discount, String fallback) {
        return hasDiscount(discount) ? discount.trim() + "折" : fallback;
    }

    /**
     * The discount of later top-ups, shown the same way as the first.
     */
    public static String showNextDiscount(String discount, String fallback) {
        return showDiscount(discount, fallback);
    }

    /**
     * An address that GameDownUtil.getApkName can name a file after: a path ending in ".apk",
     * with or without a query.
     */
    public static boolean isApkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("/") && (url.endsWith(".apk") || url.contains(".apk?"));
    }
}
