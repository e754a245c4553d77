/*
 * Stand-in for ByteDance's channel reader (Hume), which no registry serves: it reads the ad
 * channel written into the installed APK. This build writes none, so there is no channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
