/*
 * Shows short toasts for non-empty messages, dropping any message that arrives within 1500 ms of
 * the last one shown; that timestamp is a static field shared by all callers.
 */
package com.pelvitec.sy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    static long lastToastTime;

    public static void makeText(Context context, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (System.currentTimeMillis() - lastToastTime > 1500) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
        }
    }
}
