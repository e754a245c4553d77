/*
 * Two helpers for the player views: dp-to-pixel conversion and time labels.
 */
package com.pelvitec.sy.plugin.syvideo.videoplayer.util;

import android.content.Context;

import java.util.Locale;

public class PlayerUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        // Below an hour, 65000 ms gives 01:05.
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
