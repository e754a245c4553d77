/*
 * Full-screen real-name page that uses the same fields as NameVerifyDialog, but submits without an
 * empty-field check and finishes the activity when verification and the profile refresh both
 * succeed. After wiring the views, getUserInfo reads the cached MineBean. If age_status is
 * non-zero, it fills in the stored name and ID, hides the clear buttons, blocks typing and
 * relabels the button 返回. The button click tests that label first, so a page for an already
 * verified user closes instead of submitting.
 */
package com.pelvitec.sy.plugin.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.utils.ToastUtil;

public class NameVerifyFragment extends BaseFragment {
    private EditText edt_jy_real_name;
    private EditText edt_jy_platform_real_num;
    private View iv_edit_text_delete_name;
    private View iv_edit_text_delete_num;
    private Button btn_platform_ok;
    private View mView;
    /**
     * Kept so a successful submit can finish the host activity directly.
     */
    private SYPluginActivity activity;

    public NameVerifyFragment(SYPluginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        ((TextView) mView.findViewById(R.id.tv_title_bar_title)).setText("实名认证");
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SYPluginActivity.closeActivity();
            }
        });

        edt_jy_real_name = view.findViewById(R.id.edt_jy_real_name);
        iv_edit_text_delete_name = view.findViewById(R.id.iv_edit_text_delete_name);
        iv_edit_text_delete_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_jy_real_name.setText("");
            }
        });

        edt_jy_platform_real_num = view.findViewById(R.id.edt_jy_platform_real_num);
        iv_edit_text_delete_num = view.findViewById(R.id.iv_edit_text_delete_num);
        iv_edit_text_delete_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_jy_platform_real_num.setText("");
            }
        });
        btn_platform_ok = view.findViewById(R.id.btn_platform_ok);
        btn_platform_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button label doubles as the mode flag: getUserInfo sets 返回 for profiles that
                // are already verified, so a tap closes the page.
                if (btn_platform_ok.getText().toString().trim().equals("返回")){
                    SYPluginActivity.closeActivity();
                    return;
                }
                String real_name = edt_jy_real_name.getText().toString().trim();
                String idcard = edt_jy_platform_real_num.getText().toString().trim();

                // The trimmed values are sent as they are, including empty strings; any rejection
                // comes back through onError as a toast.
                MinePresenter.realNameVerify(real_name, idcard, new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
                            @Override
                            public void onSuccess(MineBean user007) {
                                // Finishes only after the profile cache is refreshed, so the
                                // profile screen behind it repaints with the new status on resume.
                                // If the refresh fails, this page stays open.
                                activity.finish();
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }
                });
            }
        });
        // Must run last in onViewCreated because it writes to the fields, the clear buttons and
        // the button label found above.
        getUserInfo();
    }


    /**
     * Reads only the local cache, with no network call, so it shows whatever the last successful
     * getUserInfo stored.
     */
    private void getUserInfo() {
        MineBean mineBean = MinePresenter.getUserInfoByLocal();
        if (mineBean == null) return;
        // A missing cache or age_status 0 leaves the form editable. Any other value, including 3,
        // locks the form in read-only mode.
        if (mineBean.getAge_status() == 0) return;

        edt_jy_real_name.setText(mineBean.getReal_name());
        edt_jy_platform_real_num.setText(mineBean.getIdcard());
        iv_edit_text_delete_name.setVisibility(View.GONE);
        iv_edit_text_delete_num.setVisibility(View.GONE);
        btn_platform_ok.setText("返回");

        String idcard = mineBean.getIdcard();
        String real_name = mineBean.getReal_name();


        // Turns a null or empty stored value into an empty string in the field.
        edt_jy_real_name.setText(TextUtils.isEmpty(real_name) ? "" : real_name);
        edt_jy_platform_real_num.setText(TextUtils.isEmpty(idcard) ? "" : idcard);

        edt_jy_real_name.setClickable(false);
        edt_jy_platform_real_num.setClickable(false);
        // Removing the key listener stops typing while still showing the text; setClickable(false)
        // above does not prevent editing by itself.
        edt_jy_real_name.setKeyListener(null);
        edt_jy_platform_real_num.setKeyListener(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_verify_fragment;
    }
}
