/*
 * Shows a translucent replay cover only in the completed state and hides it for every other state
 * that the controller passes on.
 */
package com.pelvitec.sy.plugin.syvideo.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;

/**
 * Cover shown when the video has ended; a tap plays it again from the start.
 */
public class CompleteView extends TextView implements BaseVideoView.OnStateChangeListener {

    public CompleteView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
        setText("重播");
        setVisibility(GONE);
        // The cast needs this view to be a direct child of a StandardVideoController; on a
        // completed video, start() restarts the existing MediaPlayer.
        setOnClickListener(v -> ((StandardVideoController) getParent()).getPlayer().start());
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == BaseVideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }
}
