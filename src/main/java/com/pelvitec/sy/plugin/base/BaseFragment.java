/*
 * Base for the plugin fragments: each subclass supplies a layout id, and onCreateView inflates it.
 * The empty onBandResume, onBandPause and setCallMessage hooks are called by SYPluginActivity and
 * do nothing unless overridden.
 */
package com.pelvitec.sy.plugin.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Context mContext;

    public BaseFragment() {

    }

    /**
     * The context set here is replaced by the activity in onAttach.
     */
    public BaseFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();


    public void onBandResume(){

    }

    public void onBandPause(){

    }

    public void setCallMessage(Object message){
    }
}
