/*
 * Nickname edit screen shown inside SYPluginActivity. It fills the field from the locally cached
 * user, lets the user clear it, and on confirm sends the trimmed text through
 * MinePresenter.updateNickName. Success closes the activity, failure shows the error message as a
 * toast, and the back arrow closes without saving.
 */
package com.pelvitec.sy.plugin.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.utils.ToastUtil;

public class MineNikeNameFragment extends BaseFragment {

    private View mView;

    public MineNikeNameFragment(Context mContext) {
        super(mContext);
    }

    private EditText edt_jy_platform_nike_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        final TextView textView = mView.findViewById(R.id.tv_title_bar_title);
        textView.setText("修改昵称");
        mView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYPluginActivity.closeActivity();
            }
        });
        edt_jy_platform_nike_name = mView.findViewById(R.id.edt_jy_platform_nike_name);
        mView.findViewById(R.id.iv_edit_text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_jy_platform_nike_name.setText("");
            }
        });

        mView.findViewById(R.id.btn_platform_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, and no empty or length check happens
                // here before the request.
                String nike_name = edt_jy_platform_nike_name.getText().toString().trim();
                MinePresenter.updateNickName(nike_name, new HttpCallBack<String>() {
                    @Override
                    public void onError(Exception error) {
                        // Shows the exception's message as the toast, and the screen stays open so
                        // the user can try again.
                        ToastUtil.makeText(mContext, error.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        SYPluginActivity.closeActivity();
                    }
                });
            }
        });
        // Runs after the field is found, so the prefill has a target.
        getUserNikeName();
    }

    private void getUserNikeName() {
        // Reads the cached profile, not the network; with no cached user the field stays empty.
        MineBean userInfo = MinePresenter.getUserInfoByLocal();
        if (userInfo != null) {
            edt_jy_platform_nike_name.setText(userInfo.getNickname());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_nike_name_fragment;
    }
}
