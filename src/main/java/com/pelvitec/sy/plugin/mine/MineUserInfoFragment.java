/*
 * Profile screen that shows nickname, phone, real-name status and avatar, and sends taps to the
 * nickname and real-name screens, a password dialog, logout and the system picture picker. Each
 * onResume fetches the profile through MinePresenter.getUserInfo and repaints from the local cache
 * that call has just written. When the avatar is tapped it calls mActivity.toSystemPicture, and
 * setCallMessage accepts the picked path as a String. It then uploads the image and shows the
 * local file right away.
 */
package com.pelvitec.sy.plugin.mine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bean.ImgData007;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.login.LoginPresenter;
import com.pelvitec.sy.plugin.mine.setting.UserForgetPwdDialog;
import com.pelvitec.sy.plugin.widget.CircleImageView;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.io.File;

public class MineUserInfoFragment extends BaseFragment {

    private TextView tv_title_bar_title;
    private TextView tv_mine_nike_name;
    private TextView tv_mine_account;
    private TextView tv_mine_renzheng;
    private MineBean mMineBean;
    private CircleImageView mineIcon;
    private View mView;
    private boolean showPicture;
    /**
     * Held as SYPluginActivity so the avatar click can open the system picture picker; navigation
     * elsewhere casts mContext to Activity instead.
     */
    private SYPluginActivity mActivity;

    public MineUserInfoFragment(SYPluginActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mineIcon = view.findViewById(R.id.mine_mine_icon);
        tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
        tv_mine_nike_name = view.findViewById(R.id.tv_mine_nike_name);
        tv_mine_account = view.findViewById(R.id.tv_mine_account);
        tv_mine_renzheng = view.findViewById(R.id.tv_mine_renzheng);

        // 个人资料
        tv_title_bar_title.setText("个人资料");

        // Sets showPicture and opens the system picture picker; the chosen path comes back through
        // setCallMessage.
        mineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicture = true;
                mActivity.toSystemPicture();
            }
        });

        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYPluginActivity.closeActivity();
            }
        });

        // 点击个人昵称
        view.findViewById(R.id.rl_mine_nike_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYPluginActivity.toActivity(((Activity) mContext), FragmentType.USER_NikeName);
            }
        });

        // 点击修改密码 rl_mine_pwd
        view.findViewById(R.id.rl_mine_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserForgetPwdDialog(mContext).show();
            }
        });

        // 退出按钮
        view.findViewById(R.id.btn_platform_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, this only clears the token and closes the screen;
                // LoginPresenter.logout is called only for a logged-in user.
                if (!Constants007.isLogin) {
                    SharedPreferencesUtils.getInstance().setToken(mContext, "");
                    SYPluginActivity.closeActivity();
                    return;
                }
                LoginPresenter.logout(mContext);
            }
        });

        // rl_mine_shiming 点击实名认证
        view.findViewById(R.id.rl_mine_shiming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYPluginActivity.toActivity(((Activity) mContext), FragmentType.USER_NameVerify);
            }
        });
    }

    @Override
    public void setCallMessage(Object notify) {
        // notify must be a String path; a null or empty value is ignored, and any other type
        // throws ClassCastException at the cast.
        if (notify == null) return;
        String path = (String) notify;
        if (!TextUtils.isEmpty(path)) {
            MinePresenter.updateHeadImage(path, new HttpCallBack<ImgData007>() {
                @Override
                public void onSuccess(ImgData007 s) {
                    // Shows the picked local file straight away, then refetches the profile so the
                    // cache holds the new avatar. If the server still reports no head_img, the
                    // default icon replaces the local preview.
                    Glide.with(mContext).load(new File(path)).into(mineIcon);
                    MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
                        @Override
                        public void onSuccess(MineBean user007) {
                           if (TextUtils.isEmpty(user007.getHead_img())){
                               mineIcon.setImageResource(R.mipmap.mine_user_my_icon);
                           }
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    // The upload failure always arrives as the generic ResultException from
                    // MinePresenter, so the fixed toast text loses nothing.
                    ToastUtil.makeText(mContext, "上传失败");
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means edits made on the nickname or real-name screens appear
        // when the user comes back here.
        getUserInfo();
    }

    @Override
    public void onBandResume() {
        super.onBandResume();
    }

    // 从服务器获取信息
    private void getUserInfo() {
        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
            @Override
            public void onSuccess(MineBean user007) {
                // Reads the cached copy, which getUserInfo wrote just before calling onSuccess, so
                // it holds the same data as user007.
                MineBean mineBean = MinePresenter.getUserInfoByLocal();
                Log.e("重新获取数据",String.valueOf(mineBean));
                if (null != mineBean) {
                    tv_mine_nike_name.setText(mineBean.getNickname());
                    tv_mine_account.setText(mineBean.getPhone());
                    int age_status = mineBean.getAge_status();
                    // Status mapping: 2 or 4 shows grey text with the real name, or 已认证 when the
                    // name is empty; 3 shows red 未成年; any other value, including 0, shows red 未认证.
                    // For example, age_status 4 with an empty real_name shows grey 已认证.
                    if (age_status == 2 || age_status == 4) {
                        tv_mine_renzheng.setTextColor(Color.parseColor("#959595"));
                        if (TextUtils.isEmpty(mineBean.getReal_name())){
                            tv_mine_renzheng.setText("已认证");
                        }else {
                            tv_mine_renzheng.setText(mineBean.getReal_name());
                        }
                    } else if (age_status == 3) {
                        tv_mine_renzheng.setTextColor(Color.parseColor("#F44236"));
                        tv_mine_renzheng.setText("未成年");
                    } else {
                        tv_mine_renzheng.setTextColor(Color.parseColor("#F44236"));
                        tv_mine_renzheng.setText("未认证");
                    }

                    // 设置头像
                    String head_img = mineBean.getHead_img();
                    // A non-empty head_img is loaded through GlideUtil.roundCenterCropNormal; an
                    // empty or null value falls back to the bundled default icon.
                    if (!TextUtils.isEmpty(head_img)) {
                        GlideUtil.roundCenterCropNormal(head_img, mineIcon);
                    } else {
                        mineIcon.setImageResource(R.mipmap.mine_user_my_icon);
                    }
                }
            }

            // Errors are ignored here, so the views keep what they showed before; MinePresenter
            // has already cleared the token and login flag by this point.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_user_info_fragment;
    }
}
