/*
 * Adds nothing to BaseVideoView; its two constructors let it be built in code or inflated from a
 * layout.
 */
package com.pelvitec.sy.plugin.syvideo.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video player view that layouts hold.
 */
public class VideoView extends BaseVideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
