/*
 * Shows a darker retry cover only in the error state, and a tap reaches the player through the
 * parent controller.
 */
package com.pelvitec.sy.plugin.syvideo.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;

/**
 * Cover shown when the video fails; a tap loads it again.
 */
public class ErrorView extends TextView implements BaseVideoView.OnStateChangeListener {

    public ErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setText("视频加载失败，点击重试");
        setVisibility(GONE);
        setOnClickListener(v -> {
            BaseVideoView player = ((StandardVideoController) getParent()).getPlayer();
            // Releasing first drops the failed MediaPlayer and returns to idle, because start()
            // does nothing while a player object exists; start() then builds a fresh one from the
            // kept URL.
            player.release();
            player.start();
        });
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == BaseVideoView.STATE_ERROR ? VISIBLE : GONE);
    }
}
