/*
 * Sits over a BaseVideoView as a frame of control components and passes each play state on to
 * every child that implements OnStateChangeListener. The player attaches itself through
 * setMediaPlayer, which pushes its current state at once so the components show the right cover.
 * Components reach the player through getPlayer on their parent, so they must be direct children
 * of this view. Touches go to a GestureDetector: a mostly sideways drag builds a seek target in
 * mSeekPosition, and lifting the finger applies it with seekTo.
 */
package com.pelvitec.sy.plugin.syvideo.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvitec.sy.plugin.syvideo.videocontroller.component.CompleteView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.ErrorView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.GestureView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.PrepareView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.VodControlView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.util.PlayerUtils;

/**
 * Overlay on a video view that holds the control components and passes them every play state.
 * A sideways drag over the video seeks when position changes are allowed; the GestureView shows
 * the target position meanwhile.
 */
public class StandardVideoController extends FrameLayout {
    private BaseVideoView mPlayer;
    private GestureView mGestureView;
    private boolean mCanChangePosition = true;
    /**
     * Seek target in milliseconds during a drag; -1 means no drag is under way, and onTouchEvent
     * puts it back to -1 when the finger lifts or the gesture is cancelled.
     */
    private long mSeekPosition = -1;
    private final GestureDetector mGestureDetector;

    public StandardVideoController(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // This answer is what onTouchEvent returns for the down event, and a false answer
                // means Android sends this view no further events of that gesture, so drags are
                // ignored while positions are locked or no player with a known length is attached.
                return mCanChangePosition && mPlayer != null && mPlayer.getDuration() > 0;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                long duration = mPlayer.getDuration();
                // A drag that starts mostly vertical is left alone; once a seek has begun,
                // vertical movement no longer stops it.
                if (duration <= 0 || (mSeekPosition < 0 && Math.abs(distanceX) < Math.abs(distanceY))) {
                    return false;
                }
                if (mSeekPosition < 0) {
                    // The first sideways step anchors the target at the current playback position.
                    mSeekPosition = mPlayer.getCurrentPosition();
                }
                // A drag across the whole width moves through the whole video.
                mSeekPosition = Math.max(0, Math.min(duration, mSeekPosition - (long) (distanceX / getWidth() * duration)));
                if (mGestureView != null) {
                    mGestureView.showPosition(mSeekPosition, duration);
                }
                return true;
            }
        });
    }

    public void setMediaPlayer(BaseVideoView player) {
        mPlayer = player;
        // Components added earlier get the player's present state right away instead of waiting
        // for its next change.
        onPlayStateChanged(player.getCurrentPlayState());
    }

    public BaseVideoView getPlayer() {
        return mPlayer;
    }

    public void addControlComponent(View... components) {
        for (View component : components) {
            addView(component);
            if (component instanceof GestureView) {
                mGestureView = (GestureView) component;
            }
            // Only components added after a player is attached need this push; for earlier ones,
            // setMediaPlayer does it.
            if (mPlayer != null && component instanceof BaseVideoView.OnStateChangeListener) {
                ((BaseVideoView.OnStateChangeListener) component).onPlayStateChanged(mPlayer.getCurrentPlayState());
            }
        }
    }

    /**
     * Adds the usual set: start, replay and retry covers, the control bar (not for a live stream),
     * the seek display and a title along the top.
     */
    public void addDefaultControlComponent(String title, boolean isLive) {
        Context context = getContext();
        PrepareView prepareView = new PrepareView(context);
        prepareView.setClickStart();
        // Later children draw on top, so the covers lie at the bottom, then the bar and the seek
        // display, with the title above them all.
        addControlComponent(prepareView, new CompleteView(context), new ErrorView(context));
        if (!isLive) {
            addControlComponent(new VodControlView(context));
        }
        addControlComponent(new GestureView(context));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        int padding = PlayerUtils.dp2px(context, 8);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * The view has no full screen mode, so turning the device changes nothing.
     */
    public void setEnableOrientation(boolean enableOrientation) {
    }

    public void setCanChangePosition(boolean canChangePosition) {
        mCanChangePosition = canChangePosition;
    }

    public boolean isCanChangePosition() {
        return mCanChangePosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSeekPosition >= 0) {
            // A drag taken over by a scrolling parent is dropped.
            if (action == MotionEvent.ACTION_UP) {
                // Only a lifted finger commits the seek, and seekTo ignores it unless the player
                // is in a playback state.
                mPlayer.seekTo(mSeekPosition);
            }
            mSeekPosition = -1;
            if (mGestureView != null) {
                mGestureView.setVisibility(GONE);
            }
        }
        return handled;
    }

    public void onPlayStateChanged(int playState) {
        // Children that are not listeners, such as the title and the GestureView, are skipped.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseVideoView.OnStateChangeListener) {
                ((BaseVideoView.OnStateChangeListener) getChildAt(i)).onPlayStateChanged(playState);
            }
        }
    }
}
