/*
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry serves: given a
 * guide page's inflated layout and the guide's controller.
 */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
