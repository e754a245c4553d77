package com.pelvitec.sy.plugin.service;

import android.content.Context;

/**
 * Keeper of the app's floating button. Nothing in the app shows one, so hide has nothing to take
 * down; the message float is MessageFloat's own.
 */
public class FloatViewManager {
    private static FloatViewManager instance;

    public static FloatViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void hide() {
    }
}
