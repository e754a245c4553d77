/*
 * Owns at most one MediaPlayer at a time, made by start() and dropped by release(), and draws it
 * onto a TextureView surface that may appear before or after the player. Every change of state
 * goes through setPlayState, which records it and tells the controller first, then each listener.
 * The normal path is start(), then PREPARING, then PREPARED and PLAYING in onPrepared, then PAUSED
 * or PLAYING through pause and resume, ending in PLAYBACK_COMPLETED or ERROR. Duration, position
 * and size queries give 0 outside a playback state.
 */
package com.pelvitec.sy.plugin.syvideo.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the video at a URL with the platform MediaPlayer onto a TextureView, under the controller
 * set with setVideoController. The play state numbers are the ones the callers compare: 1 is
 * playing. The view has one size only (no full screen), so its player state never changes.
 */
public class BaseVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PREPARING = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Null until start() runs with a URL, and null again after release(); start() uses it to avoid
     * building a second player.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Null until the texture is available and again after the texture is destroyed.
     */
    private Surface mSurface;
    private String mUrl;
    private int mCurrentPlayState = STATE_IDLE;
    private StandardVideoController mVideoController;
    private final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        // Only stored: a new URL takes effect on the next start() after a release().
        mUrl = url;
    }

    public void setVideoController(StandardVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.add(listener);
    }

    /**
     * Prepares and plays the URL; a paused or finished video plays on (a finished one from the start).
     */
    public void start() {
        if (mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        // A second start() while preparing or playing, or a start() with no URL, does nothing.
        if (mMediaPlayer != null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
            // prepareAsync returns at once, and onPrepared or onError moves the state on.
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            // A failure here leaves the player object set, so a retry must call release() before
            // start().
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        // Pause works only from playing, and resume only from paused; from any other state both do
        // nothing.
        if (mCurrentPlayState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * Stops and frees the player; the URL stays, so start() plays it again from the beginning.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    /**
     * Returns whether the back press was used; without a full screen mode it never is.
     */
    public boolean onBackPressed() {
        return false;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    private boolean isInPlaybackState() {
        // Idle, preparing and error are left out, so callers get 0 rather than querying a player
        // with no loaded media or one that has failed.
        return mMediaPlayer != null && (mCurrentPlayState == STATE_PLAYING || mCurrentPlayState == STATE_PAUSED
                || mCurrentPlayState == STATE_PREPARED || mCurrentPlayState == STATE_PLAYBACK_COMPLETED);
    }

    /**
     * Width and height of the video, 0 and 0 until it is prepared.
     */
    public int[] getVideoSize() {
        if (!isInPlaybackState()) {
            return new int[]{0, 0};
        }
        return new int[]{mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight()};
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.onPlayStateChanged(playState);
        }
        // Iterating over a copy lets a listener register another listener during the callback.
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED is announced before the start so that listeners see both steps; the video plays
        // as soon as it is ready, with no separate call.
        setPlayState(STATE_PREPARED);
        mp.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player lets go of the surface before it is released; returning true lets the
        // TextureView free the texture.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * In this view only onPlayStateChanged is ever called.
     */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /**
     * Listener with empty methods, to override only the ones needed.
     */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }
}
