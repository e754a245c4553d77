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
 * own, and the content view from getLayout in a window of its root's size. initView runs from the
 * constructor, so callers may use the views right after new.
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
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // The window takes the size that the layout's root asks for: full-page and dimmed layouts
        // fill the screen, a fixed-width one stays centred at its width.
        getWindow().setLayout(root.getLayoutParams().width, root.getLayoutParams().height);
        initView(root);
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
