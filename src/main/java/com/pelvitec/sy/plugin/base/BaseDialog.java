package com.pelvitec.sy.plugin.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base for the app's pop-up dialogs: no title, a clear window background so the layout draws its
 * own, and the content view from getLayout. initView runs from the constructor, so callers may use
 * the views right after new.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    protected DialogCallBack dialogCallBack;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(getLayout());
        initView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    public interface DialogCallBack {
        void onSuccess();
    }
}
