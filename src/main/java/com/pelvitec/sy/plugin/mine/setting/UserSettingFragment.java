/*
 * Settings screen shown in the plugin's host activity. It has a back button that finishes the
 * activity, a WeChat binding row, a cache row, a cache switch saved through
 * SharedPreferencesUtils, and a privacy dialog. initView runs from onViewCreated and wires all of
 * these. onResume asks BindPresenter for the binding state each time the screen comes to the
 * front, so the label refreshes after the user returns from the binding page.
 */
package com.pelvitec.sy.plugin.mine.setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bind.BindPresenter;
import com.pelvitec.sy.plugin.login.PrivacyDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

public class UserSettingFragment extends BaseFragment {
    /**
     * Set in onAttach; the back button uses it to finish the hosting activity.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        initView(root);
    }

    /**
     * Kept as a field because getBindStatus updates it from an asynchronous callback, after
     * initView has returned.
     */
    private TextView tv_bind_wechat;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_user_setting_dialog;
    }

    public void initView(final View view) {

        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        TextView tv_title = view.findViewById(R.id.tv_title_bar_title);
        tv_title.setText("设置");

        Switch cacheSwitch = view.findViewById(R.id.mine_setting_icon);//缓存开关
        TextView cacheTV = view.findViewById(R.id.tv_setting_cache);
        TextView versionTV = view.findViewById(R.id.tv_setting_version);
        tv_bind_wechat = view.findViewById(R.id.tv_bind_wechat);

        view.findViewById(R.id.rl_bind_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts mContext to Activity, so this row needs the fragment's context to be an
                // activity.
                SYPluginActivity.toActivity((Activity) mContext, FragmentType.WECHAT_BIND);
            }
        });

        view.findViewById(R.id.rl_setting_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cache row only shows this toast; nothing else is done in this
                // handler.
                ToastUtil.makeText(mContext, "清理完成");
            }
        });
        // The listener is set before the saved value is applied at the end of initView. If the
        // saved value differs from the layout's starting state, the listener fires once and writes
        // that same value back.
        cacheSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//缓存开关
                SharedPreferencesUtils.getInstance().setSwitchCache(mContext, isChecked);
            }
        });
        view.findViewById(R.id.rl_setting_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrivacyDialog(mContext).show();
            }
        });
        cacheSwitch.setChecked(SharedPreferencesUtils.getInstance().getSwitchCache(mContext));

    }

    private void getBindStatus() {
        BindPresenter.checkBindStatus(new JsonCallback007<String>() {
            @Override
            public void onResponse(String json) {
                // A reply of "1" means bound. Any other string, including null (which
                // TextUtils.equals handles), shows the unbound prompt in a different text color.
                if (TextUtils.equals("1", json)) {//绑定状态
                    tv_bind_wechat.setText("已绑定");
                    tv_bind_wechat.setTextColor(Color.parseColor("#909090"));
                } else {//未绑定状态
                    tv_bind_wechat.setText("去绑定领福利币");
                    tv_bind_wechat.setTextColor(Color.parseColor("#F44236"));
                }
            }

            // On error the label keeps the text it already had, from the layout or from an earlier
            // check.
            @Override
            public void onError(Exception exception) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first time the screen is shown, so returning from the
        // FragmentType.WECHAT_BIND page shows the new binding state.
        getBindStatus();
    }
}
