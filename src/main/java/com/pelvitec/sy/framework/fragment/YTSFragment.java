package com.pelvitec.sy.framework.fragment;

import android.app.Fragment;

/**
 * Fragment told when it becomes visible or hidden: onShow on resume while not hidden and when a
 * transaction shows it, onHide when a transaction hides it.
 */
public class YTSFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
