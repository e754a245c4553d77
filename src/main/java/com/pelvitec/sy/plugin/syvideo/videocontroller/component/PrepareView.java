/*
 * Start cover that is visible only in the idle and preparing states, with a label for each; any
 * other state hides it.
 */
package com.pelvitec.sy.plugin.syvideo.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;

/**
 * Cover shown before playback: "播放" while idle, "加载中" while the video prepares.
 */
public class PrepareView extends TextView implements BaseVideoView.OnStateChangeListener {

    public PrepareView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
        setText("播放");
    }

    /**
     * A tap on the cover starts the video.
     */
    public void setClickStart() {
        // Clicks do nothing until this is called, and the cast needs the view to sit directly in a
        // StandardVideoController.
        setOnClickListener(v -> ((StandardVideoController) getParent()).getPlayer().start());
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Both lines run on every state, so after release() returns the player to idle the label
        // goes back to 播放.
        setVisibility(playState == BaseVideoView.STATE_IDLE || playState == BaseVideoView.STATE_PREPARING ? VISIBLE : GONE);
        setText(playState == BaseVideoView.STATE_PREPARING ? "加载中" : "播放");
    }
}
