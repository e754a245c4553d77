package com.pelvitec.sy.plugin.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the dialogs that act as whole pages (title bar and back button): a full-screen window
 * without a title, its content view from getLayout. initView runs from the constructor, like
 * BaseDialog.
 */
public abstract class HostBaseDialog extends Dialog {
    protected Context mContext;

    public HostBaseDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        mContext = context;
        setContentView(getLayout());
        initView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    public abstract int getLayout();

    public abstract void initView(View view);
}
