/*
 * Dialog with two controls: one opens NewUserDialog and closes this dialog, and the other only
 * closes it. Showing the dialog clears Constants007.isRegister.
 */
package com.pelvitec.sy.plugin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.news.NewUserDialog;

public class ShowWelfareDialog extends HostBaseDialog {


    public ShowWelfareDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_new_welfare_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NewUserDialog is built on the same context and shown before this dialog is
                // dismissed.
                new NewUserDialog(mContext).show();
                dismiss();
            }
        });

        view.findViewById(R.id.iv_new_welfare_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The flag is cleared when the dialog is shown, whichever control later closes it.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Constants007.isRegister = false;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.show_welfare_dialog;
    }
}
