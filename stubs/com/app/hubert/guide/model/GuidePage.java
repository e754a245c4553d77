/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry serves: one page
 * of a guide, its layout and the listener that is given the inflated layout. The stand-in draws
 * no highlight: the whole screen below the page is dimmed.
 */
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

public class GuidePage {

    private int layoutRes;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** The highlight of a view; decoration (null in the app) would draw beside it. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, Object decoration) {
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
