/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry serves: shows a
 * guide's pages one at a time, each page's layout in a dimmed full-size layer over the activity's
 * content. remove() takes the page away and shows the next; after the last the guide is removed.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {

    private static final int DIM = 0xB3000000;

    private final Activity activity;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private int index;
    private FrameLayout layer;

    Controller(Activity activity, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.pages = pages;
        this.listener = listener;
    }

    void show() {
        if (pages.isEmpty()) {
            return;
        }
        showPage();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (++index < pages.size()) {
            showPage();
        } else if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showPage() {
        GuidePage page = pages.get(index);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(DIM);
        // Touches stop at the guide and do not reach the screen below it.
        layer.setClickable(true);
        View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), layer, false);
        layer.addView(view);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }
}
