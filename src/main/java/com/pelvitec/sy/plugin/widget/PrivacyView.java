/*
 * Wraps an agreement checkbox and two policy text links. Each change of the box is passed to the
 * registered listener, written to shared preferences and reflected in the box's background image.
 * getAgreementStatus lets callers gate an action on the box, and checkPrivacyListener restores the
 * saved state.
 */
package com.pelvitec.sy.plugin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.login.PrivacyDialog;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

public class PrivacyView extends PercentRelativeLayout {


    private Context mContext;
    private CheckBox cb_agree_agreement;
    private TextView tv_privacy;
    private TextView tv_user_agreement;


    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_privacy_view, this, false);
        addView(view);

        initView(view);

    }

    private void initView(View rootView) {
        cb_agree_agreement = rootView.findViewById(R.id.cb_jy_agree_agreement);
        tv_privacy = rootView.findViewById(R.id.tv_jy_privacy);
        tv_user_agreement = rootView.findViewById(R.id.tv_jy_user_agreement);
        // Both links open the same privacy dialog, and only when the privacy URL constant is
        // non-empty.
        tv_privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(Constants007.Privacy_URL)){
                    new PrivacyDialog(getContext()).show();
                }

            }
        });
        tv_user_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(Constants007.Privacy_URL)){
                    new PrivacyDialog(getContext()).show();
                }
            }
        });

        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (privacyViewListener != null) {
                    privacyViewListener.onChecked(isChecked);
                }
                // The state is saved on every change, so checkPrivacyListener can restore it next
                // time.
                SharedPreferencesUtils.getInstance().putPrivacyChecked(mContext, isChecked);
                // The background image is swapped on each change so the box's look follows its
                // state.
                if (isChecked) {
                    cb_agree_agreement.setBackgroundResource(R.mipmap.jy_icon_check_selected);
                } else {
                    cb_agree_agreement.setBackgroundResource(R.mipmap.jy_icon_check_normal);
                }
            }
        });
    }

    public boolean getAgreementStatus() {
        if (cb_agree_agreement.isChecked()) {
            return true;
        }
        // When unchecked, the user is told by toast and false is returned, so callers need not
        // show their own message.
        ToastUtil.makeText(mContext, "请先同意用户协议");
        return false;
    }

    PrivacyViewListener privacyViewListener;

    @Deprecated
    public void checkPrivacyListener(Context context, PrivacyViewListener privacyViewListener) {
        // A null argument keeps any listener already registered.
        if (privacyViewListener != null) this.privacyViewListener = privacyViewListener;
        boolean privacyChecked = SharedPreferencesUtils.getInstance().getPrivacyChecked(context);
        // The listener is stored first so it hears this call; CompoundButton only fires the change
        // callback when the value actually differs, so restoring an unchanged state notifies no
        // one.
        cb_agree_agreement.setChecked(privacyChecked);

    }

    public interface PrivacyViewListener {
        void onChecked(boolean check);
    }
}
