/*
 * A WebView that reports taps. It records where a touch goes down and where it comes up, and calls
 * a listener when the finger moved less than 20 pixels on each axis. Every event still reaches the
 * WebView, so the page content handles the same touch.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * @Description: 用来检测内容的点击事件
 */
public class CustomWeb extends WebView {
    public void setOnClick(View.OnClickListener onClick) {
        this.clickListener = onClick;
    }

    private OnClickListener clickListener;

    public CustomWeb(Context context) {
        super(context);
    }

    public CustomWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWeb(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private float downX, downY, upX, upY;

    /**
     * Only ACTION_DOWN and ACTION_UP are tracked, so a cancelled gesture never reaches checkClick;
     * the listener fires before the WebView itself handles the up event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getX();
            upY = ev.getY();
            checkClick();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkClick() {
        // Example: down at (100, 200) and up at (115, 210) gives offsets 15 and 10, which counts
        // as a click; up at (130, 200) gives 30 on x, which does not.
        float offsetX = Math.abs(downX - upX);
        float offsetY = Math.abs(downY - upY);
        if (offsetX < 20 && offsetY < 20) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
    }
}
