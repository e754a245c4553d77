/*
 * Builds a vertical stack with a translucent control row over a thin progress line, and shows it
 * only while the video plays or is paused. Each play state from the controller cancels the
 * one-second refresh loop, and a playing state starts it again. updateProgress reads the duration
 * and position from the player found through the parent and writes them to the seek bar, the line
 * and the labels. While the user drags, mTracking keeps the refresh from moving the thumb.
 */
package com.pelvitec.sy.plugin.syvideo.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.util.PlayerUtils;

/**
 * Control bar along the bottom while a video plays or is paused: a pause/play button, the
 * position, a seek bar (it seeks when the controller allows position changes) and the length,
 * with a thin progress line under it unless showBottomProgress(false).
 */
public class VodControlView extends LinearLayout implements BaseVideoView.OnStateChangeListener, SeekBar.OnSeekBarChangeListener {
    private final TextView mPlayButton;
    private final TextView mCurrentTime;
    private final TextView mTotalTime;
    private final SeekBar mSeekBar;
    private final ProgressBar mBottomProgress;
    /**
     * True from the start to the end of a seek-bar drag.
     */
    private boolean mTracking;

    /**
     * Reposts itself every second; only the removeCallbacks in onPlayStateChanged ends the loop.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public VodControlView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setVisibility(GONE);
        int padding = PlayerUtils.dp2px(context, 8);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        bar.setPadding(padding, padding, padding, padding);
        mPlayButton = timeText(context);
        mPlayButton.setOnClickListener(v -> {
            BaseVideoView player = player();
            if (player.getCurrentPlayState() == BaseVideoView.STATE_PLAYING) {
                player.pause();
            } else {
                player.resume();
            }
        });
        mCurrentTime = timeText(context);
        mTotalTime = timeText(context);
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(this);
        bar.addView(mPlayButton);
        bar.addView(mCurrentTime);
        // A zero width with weight 1 lets the seek bar take whatever room the button and the times
        // leave.
        bar.addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mTotalTime);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, PlayerUtils.dp2px(context, 2)));
    }

    /**
     * Also builds the play button, so all three have white text with 4 dp side padding.
     */
    private static TextView timeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(PlayerUtils.dp2px(context, 4), 0, PlayerUtils.dp2px(context, 4), 0);
        return textView;
    }

    private BaseVideoView player() {
        return ((StandardVideoController) getParent()).getPlayer();
    }

    public void showBottomProgress(boolean isShow) {
        mBottomProgress.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void updateProgress() {
        BaseVideoView player = player();
        // The values are narrowed to int for SeekBar and ProgressBar and stay in milliseconds,
        // which holds lengths up to about 24 days.
        int duration = (int) player.getDuration();
        int position = (int) player.getCurrentPosition();
        mSeekBar.setMax(duration);
        mBottomProgress.setMax(duration);
        // While the user drags, the thumb and the current-time label follow the finger, but the
        // bottom line and the total time still update.
        if (!mTracking) {
            mSeekBar.setProgress(position);
            mCurrentTime.setText(PlayerUtils.stringForTime(position));
        }
        mBottomProgress.setProgress(position);
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Removing first keeps at most one refresh pending, since each playing state posts
        // another.
        removeCallbacks(mShowProgress);
        boolean active = playState == BaseVideoView.STATE_PLAYING || playState == BaseVideoView.STATE_PAUSED;
        setVisibility(active ? VISIBLE : GONE);
        if (!active) {
            return;
        }
        mPlayButton.setText(playState == BaseVideoView.STATE_PLAYING ? "暂停" : "播放");
        updateProgress();
        // A paused video gets one refresh of its progress but no loop.
        if (playState == BaseVideoView.STATE_PLAYING) {
            postDelayed(mShowProgress, 1000);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags change the label, so it previews the target time before the release.
            mCurrentTime.setText(PlayerUtils.stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTracking = false;
        // With position changes locked, the thumb snaps back to the real position instead of
        // seeking.
        if (((StandardVideoController) getParent()).isCanChangePosition()) {
            player().seekTo(seekBar.getProgress());
        } else {
            updateProgress();
        }
    }
}
