/*
 * Shows a notice before payment: tapping the channel group view or pressing back closes it. The
 * next button only reports success through dialogCallBack and leaves closing to the caller, which
 * GameToPayDialog's row holder does after it opens the following dialog.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.content.Context;
import android.view.View;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;

public class GamePayTipsDialog extends BaseDialog {

    public GamePayTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.game_channel_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_game_pay_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the next button does nothing and the dialog stays open.
                if (dialogCallBack!=null){
                    dialogCallBack.onSuccess();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.game_pay_tips_dialog;
    }

}
