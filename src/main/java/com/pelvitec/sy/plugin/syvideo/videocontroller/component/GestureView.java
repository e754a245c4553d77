/*
 * Hidden text label that the controller fills during a sideways drag and hides again when the
 * finger lifts.
 */
package com.pelvitec.sy.plugin.syvideo.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvitec.sy.plugin.syvideo.videoplayer.util.PlayerUtils;

/**
 * Shows the position that a sideways drag over the video will seek to.
 */
public class GestureView extends TextView {

    public GestureView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setShadowLayer(4, 0, 0, Color.BLACK);
        setVisibility(GONE);
    }

    public void showPosition(long position, long duration) {
        // Example: a position of 75000 and a duration of 3725000 show as 01:15 / 1:02:05.
        setText(PlayerUtils.stringForTime(position) + " / " + PlayerUtils.stringForTime(duration));
        setVisibility(VISIBLE);
    }
}
