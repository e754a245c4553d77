/*
 * Hosts the login screen as two fragments, phone login and password login, in one container;
 * switchPhone and switchPwd swap them by showing one and hiding the other. The back arrow and the
 * back key both report RESULT_CANCELED to a caller that started the screen for a result. On
 * finishing, the activity reads the shared Constants007 flags to report a registration and the
 * user's token to MediaAdHelper. After a registration it also shows a welfare dialog on the
 * context saved by toActivity(Context).
 */
package com.pelvitec.sy;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.login.PhoneLoginFragment;
import com.pelvitec.sy.plugin.login.PwdLoginFragment;
import com.pelvitec.sy.plugin.login.ShowWelfareDialog;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

public class LoginActivity007 extends Activity {
    private static final String TAG = "007-app-Login";

    private Fragment currentFragment;

    private PhoneLoginFragment phoneLoginFragment;
    private PwdLoginFragment pwdLoginFragment;

    public static Context showLoginContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the title and full-screen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_login_activity_007);
        findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        // Both fragments are built once and reused, so switching back and forth keeps each one's
        // state instead of recreating it.
        phoneLoginFragment = new PhoneLoginFragment(this);
        pwdLoginFragment = new PwdLoginFragment(this);

        switchPhone();

    }

    public void switchPhone() {
        switchNewPage(phoneLoginFragment);
    }

    public void switchPwd() {
        switchNewPage(pwdLoginFragment);
    }

    private void switchNewPage(Fragment mFragment) {
        // Asking for the fragment already on screen does nothing, which keeps a second add or a
        // needless hide out of the transaction.
        if (mFragment == currentFragment) {
            return;
        }

        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentManagerTransaction = mFragmentManager.beginTransaction();

        // A fragment is added to login_007_group only the first time; later switches just show it
        // again.
        if (mFragment.isAdded()) {
            mFragmentManagerTransaction.show(mFragment);
        } else {
            mFragmentManagerTransaction.add(R.id.login_007_group, mFragment);
        }

        if (currentFragment != null) {
            mFragmentManagerTransaction.hide(currentFragment);
        }
        mFragmentManagerTransaction.commit();

        currentFragment = mFragment;
    }

    public static void toActivity(Context context) {
        Intent mIntent = new Intent(context, LoginActivity007.class);
        context.startActivity(mIntent);
        // Only this overload records the context for the welfare dialog; toActivity(Activity, int)
        // leaves showLoginContext as it was.
        LoginActivity007.showLoginContext = context;
    }

    public static void toActivity(Activity activity, int code) {
        Intent mIntent = new Intent(activity, LoginActivity007.class);
        activity.startActivityForResult(mIntent, code);
    }

    @Override
    public void finish() {
        super.finish();

        if (Constants007.isRegister) {
            Log.d(TAG, "The user is register");
            //媒体注册回调 在登录页可在finish里调用
            MediaAdHelper.getInstance().registerEvent(this);
        }

        if (Constants007.isLogin) {
            Log.d(TAG, "The user is login");
            MediaAdHelper.getInstance().setUserUniqueId(SharedPreferencesUtils.getInstance().getToken(LoginActivity007.this));
        }

        // The dialog waits 1500 ms and uses the saved launching context rather than this activity,
        // which is finishing.
        if (showLoginContext != null && Constants007.isRegister) {
            new Handler().postDelayed(new Runnable() {   //启动一个延迟的函数
                @Override
                public void run() {
                    ShowWelfareDialog mWelfareDialog = new ShowWelfareDialog(showLoginContext);
                    mWelfareDialog.show();
                }
            }, 1500);
        }
    }


    /**
     * 返回失败
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
