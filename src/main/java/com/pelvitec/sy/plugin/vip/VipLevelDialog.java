/*
 * Shows a dialog whose ImageView is loaded from UserVipDialog.vipTips each time the dialog
 * appears. A tap on the background view or the back key closes it. UserVipDialog opens it only
 * when vipTips is non-empty.
 */
package com.pelvitec.sy.plugin.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.utils.GlideUtil;

public class VipLevelDialog extends BaseDialog {

    public VipLevelDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.mine_vip_level_dialog;
    }

    @Override
    public void initView(View contentView) {
        // The whole background view acts as a close button.
        contentView.findViewById(R.id.vip_level_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView vip_privilege_intro = contentView.findViewById(R.id.vip_privilege_intro);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // vipTips is read at show time, so the dialog displays whatever the latest level
                // reply stored.
                GlideUtil.roundCenterCropNormal(UserVipDialog.vipTips, vip_privilege_intro);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses explicitly after the base handling.
        dismiss();
    }
}
