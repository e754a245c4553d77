/*
 * Lets a game hand its login to this app. The game starts the activity with a game_package_name
 * query parameter; the screen shows that game's icon, and initApp loads start-up configuration and
 * shows whether a stored token exists. The quick login button opens LoginActivity007 for a result
 * when the token or SDK token is missing, and otherwise fetches a fresh SDK token at once. A
 * successful login result leads to the same fetch. The SDK token is then broadcast only to the
 * game's package, and the activity finishes.
 */
package com.pelvitec.sy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.AppStartBean;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.home.TokenPresenter;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;
import com.suny.libs.net.JsonCallback;
import com.suny.libs.net.OkHttpInit;

public class QuickLoginActivity extends Activity {

    private ImageView ivGameIcon;

    private String game_package_name;

    private TextView tv_login_msg;

    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_quick_login_activity_007);

        initApp();

        findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivGameIcon = findViewById(R.id.game_icon);
        tv_login_msg = findViewById(R.id.tv_login_msg);

        // The game package name comes from the launch URI, and getSDKTokenToLogin later compares
        // it with the caller the system reports.
        Uri mUri = getIntent().getData();
        game_package_name = mUri.getQueryParameter("game_package_name");
        // A missing or unknown package leaves the layout's default icon in place.
        Drawable mGameIconDrawable = getAppIcon(QuickLoginActivity.this, game_package_name);
        if (mGameIconDrawable != null) {
            ivGameIcon.setImageDrawable(mGameIconDrawable);
        }

        findViewById(R.id.quick_login_007).setOnClickListener(new QuickBtn());

        findViewById(R.id.tv_login_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(QuickLoginActivity.this, LoginActivity007.class);
                // Uses request code 0x3e9, the same code that onActivityResult checks, so the two
                // must stay equal.
                QuickLoginActivity.this.startActivityForResult(mIntent, 0x3e9);
            }
        });

    }

    public static Drawable getAppIcon(Context context, String packageName) {
        // TextUtils.isEmpty covers both null and the empty string, so the null check below always
        // passes.
        if (TextUtils.isEmpty(packageName))
            return null;

        if (packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                //获得包名图标
                return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    class QuickBtn implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mToken = SharedPreferencesUtils.getInstance().getToken(QuickLoginActivity.this);

            String mSDKToken = SharedPreferencesUtils.getInstance().getSDKToken(QuickLoginActivity.this);

            // Both stored tokens are needed; if either one is empty, the user goes through the
            // full login first.
            if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mSDKToken)) {
                Intent mIntent = new Intent(QuickLoginActivity.this, LoginActivity007.class);
                QuickLoginActivity.this.startActivityForResult(mIntent, 0x3e9);
            } else {
                getSDKTokenToLogin();
            }
        }
    }

    private void initApp() {
        // The HTTP client is set up before appInit sends the first request.
        OkHttpInit.initOkhttp3();

        PluginNetApi.appInit(new JsonCallback<AppStartBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(QuickLoginActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(AppStartBean mAppStartBean) {

                // A null start-up response closes the screen without setting Constants007 or
                // ApiConstants.
                if (mAppStartBean != null) {
                    Constants007.Referer = mAppStartBean.getRefer_url();
                    Constants007.Privacy_URL = mAppStartBean.getPrivacy_url();
                    ApiConstants.initAPI(mAppStartBean);

                    String mToken = SharedPreferencesUtils.getInstance().getToken(QuickLoginActivity.this);
                    if (TextUtils.isEmpty(mToken)) {
                        isLogin = false;
                        // Clearing the SDK token makes the quick button send this user to
                        // LoginActivity007 instead of reusing an old SDK token.
                        SharedPreferencesUtils.getInstance().setSDKToken(QuickLoginActivity.this, "");
                        tv_login_msg.setText("您还没有登录");
                    } else {
                        isLogin = true;
                        // A stored token is checked by loading the user profile: a failure marks
                        // it expired, and a success shows the phone number.
                        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
                            @Override
                            public void onError(Exception e) {
                                isLogin = false;
                                tv_login_msg.setText("信息过期，请重新登录");
                            }

                            @Override
                            public void onSuccess(MineBean mineBean) {
                                tv_login_msg.setText(mineBean.getPhone());
                            }
                        });

                    }
                } else {
                    finish();
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // LoginActivity007 sets RESULT_CANCELED on its back arrow and back key, so those exits
        // stop here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 0x3e9) {
            String mToken = SharedPreferencesUtils.getInstance().getToken(this);
            // The login counts only if it left a token in SharedPreferencesUtils.
            if (!TextUtils.isEmpty(mToken)) {
                isLogin = true;
                getSDKTokenToLogin();
            }
        }
    }

    private void getSDKTokenToLogin() {
        TokenPresenter.getSdkToken(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(QuickLoginActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String sdkToken) {
                // The fetched token is sent only if it is non-empty and the requesting game is
                // confirmed; otherwise a message is shown and the activity stays open.
                if (TextUtils.isEmpty(sdkToken)) {
                    ToastUtil.makeText(QuickLoginActivity.this, "获取sdk token为null");
                } else if (TextUtils.isEmpty(game_package_name) || !game_package_name.equals(getCallingPackage())) {
                    // The token goes only to the game that started this screen, as the system
                    // names it, and only when that game named itself.
                    ToastUtil.makeText(QuickLoginActivity.this, "无法确认要登录的游戏");
                } else {

                    // Reaching this branch needs getCallingPackage to be non-null, which Android
                    // gives only when this activity was started for a result; a plain
                    // startActivity launch stops at the check above.
                    finish();
                    Intent mIntent = new Intent();
                    mIntent.setAction("sy007.com.seven.sy.login");
                    // setPackage restricts delivery to receivers in the game's package, and the
                    // context remains usable for sendBroadcast after finish().
                    mIntent.setPackage(game_package_name);
                    mIntent.putExtra("sdk_token", sdkToken);
                    sendBroadcast(mIntent);
                }
            }
        });
    }

}
