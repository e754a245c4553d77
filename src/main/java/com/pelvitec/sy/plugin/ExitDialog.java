/*
 * Confirmation dialog for leaving. The exit button dismisses the dialog and then calls the
 * registered callback, and the cancel button only dismisses it. initView binds the views from the
 * layout that getLayout names.
 */
package com.pelvitec.sy.plugin;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;

/**
 * 退出游戏
 */
public class ExitDialog extends BaseDialog {

    public ExitDialog(Context context) {
        super(context);
    }

    /**
     * Optional; if it is never set, the exit button only dismisses the dialog.
     */
    public void setCallback(ExitCallBack callback) {
        mCallback = callback;
    }

    private ExitCallBack mCallback;

    public interface ExitCallBack {
        void exit();
    }


    @Override
    public void initView(View v) {
        Button gameExit = v.findViewById(R.id.game_exit);
        Button cancelExit = v.findViewById(R.id.cancel_exit);
        dialogMessage = v.findViewById(R.id.dialog_message);
        gameExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null)
                    mCallback.exit();
            }
        });
        cancelExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Assigned only in initView, so setDialogMessage needs initView to have run first.
     */
    private TextView dialogMessage;

    public void setDialogMessage(String message) {
        dialogMessage.setText(message);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_exit_007;
    }
}
