package com.pelvitec.sy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.QuickLoginActivity;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.gift.news.NewUserDialog;
import com.pelvitec.sy.plugin.login.PhoneLoginFragment;
import com.pelvitec.sy.plugin.login.ShowWelfareDialog;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/** J20, J21, J38: login by SMS code and by password, forgot and change password, quick login. */
public class LoginTest extends AppTest {

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks a view and answers the toast it gives; ToastUtil drops a toast within 1.5 s of the last. */
    static String toastOf(View page, int id) throws Exception {
        return toastOf(() -> page.findViewById(id).performClick());
    }

    static String toastOf(Runnable action) throws Exception {
        Field last = ToastUtil.class.getDeclaredField("lastToastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowToast.reset();
        action.run();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The login screen's page that shows: the code page or the password page. */
    static View page(LoginActivity007 login) {
        return shownPage(login).getView();
    }

    static Fragment shownPage(LoginActivity007 login) {
        AppRun.waitFor(() -> true, 0);
        for (Fragment f : login.getFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        throw new AssertionError("no page");
    }

    /** Switches the login screen to its password page if it shows the code page. */
    static View pwdPage(LoginActivity007 login) {
        if (shownPage(login) instanceof PhoneLoginFragment) page(login).findViewById(R.id.login_007_to_pwd).performClick();
        return page(login);
    }

    /** The mine tab of a fresh, logged-out start opens the login screen by itself. */
    static LoginActivity007 openLogin(SYMainActivity main) {
        main.findViewById(R.id.tab_group_4).performClick();
        return AppRun.next(main, LoginActivity007.class).get();
    }

    /** Goes to the password page, agrees, types the account and password and logs in. */
    static void logInByPassword(LoginActivity007 login, String password) {
        View pwd = pwdPage(login);
        pwd.findViewById(R.id.cb_jy_agree_agreement).performClick();
        type(pwd, R.id.edt_jy_platform_login_phone, "13800138000");
        type(pwd, R.id.edt_jy_platform_login_pwd, password);
        pwd.findViewById(R.id.login_007).performClick();
    }

    @Test
    public void j20_newPhoneRegistersByCodeThenTheNewUserPopup() {
        SYMainActivity main = AppRun.launchToMain().get();
        LoginActivity007 login = openLogin(main);
        View code = page(login);
        code.findViewById(R.id.cb_jy_agree_agreement).performClick();
        type(code, R.id.edt_jy_platform_login_phone, "13900001111");
        code.findViewById(R.id.iv_login_verify_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.smsCode("13900001111") != null, 5000));
        type(code, R.id.edt_jy_platform_login_pwd, server.smsCode("13900001111"));
        code.findViewById(R.id.login_007).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowWelfareDialog, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_new_welfare_2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserDialog);
        String token = SharedPreferencesUtils.getInstance().getToken(main);
        assertTrue(AppRun.post(server, "user/userInfo", "token=" + token).contains("\"nickname\":\"玩家1111\""));
    }

    @Test
    public void j20_passwordLoginRefusedWithoutAgreementOrWithAWrongPassword() throws Exception {
        ActivityController<SYMainActivity> run = AppRun.launchToMain();
        SYMainActivity main = run.get();
        LoginActivity007 login = openLogin(main);
        run.pause();
        View pwd = pwdPage(login);
        type(pwd, R.id.edt_jy_platform_login_phone, "13800138000");
        type(pwd, R.id.edt_jy_platform_login_pwd, "654321");
        assertEquals("请先同意用户协议", toastOf(pwd, R.id.login_007));
        pwd.findViewById(R.id.cb_jy_agree_agreement).performClick();
        assertEquals("账号或密码错误", toastOf(pwd, R.id.login_007));
        assertEquals(false, login.isFinishing());

        type(pwd, R.id.edt_jy_platform_login_pwd, "123456");
        pwd.findViewById(R.id.login_007).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        run.resume();
        assertTrue(AppRun.waitFor(() -> MineTest.shown(main.findViewById(R.id.home_group_007)).contains("玩家8000"), 5000));
    }

    @Test
    public void j20_phoneFormatAndCodeLengthAreCheckedBeforeTheServer() throws Exception {
        LoginActivity007 login = openLogin(AppRun.launchToMain().get());
        View code = page(login);
        code.findViewById(R.id.cb_jy_agree_agreement).performClick();
        type(code, R.id.edt_jy_platform_login_phone, "1380013800");
        assertEquals("请检查手机号码是否正确", toastOf(code, R.id.iv_login_verify_code));
        AppRun.waitFor(() -> false, 300);
        assertNull(server.smsCode("1380013800"));
        type(code, R.id.edt_jy_platform_login_phone, "13800138000");
        type(code, R.id.edt_jy_platform_login_pwd, "12345");
        assertEquals("验证码错误格式错误", toastOf(code, R.id.login_007));
        code.findViewById(R.id.iv_login_verify_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.smsCode("13800138000") != null, 5000));
        type(code, R.id.edt_jy_platform_login_pwd, server.smsCode("13800138000").equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(code, R.id.login_007));
        assertEquals(false, login.isFinishing());
    }

    /** Fills a forgot-password dialog for the account, then its reset dialog with password. */
    static void resetPassword(StandInServer server, String password) throws Exception {
        Dialog forget = ShadowDialog.getLatestDialog();
        View form = forget.getWindow().getDecorView();
        type(form, R.id.edt_jy_platform_login_phone, "13800138000");
        form.findViewById(R.id.iv_login_verify_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.smsCode("13800138000") != null, 5000));
        type(form, R.id.edt_jy_platform_login_pwd, server.smsCode("13800138000"));
        form.findViewById(R.id.pwd_forget_next_007).performClick();
        assertTrue(AppRun.waitFor(() -> !forget.isShowing(), 5000));
        View reset = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(reset, R.id.et_sdk007_reset_pwd_first, password);
        type(reset, R.id.et_sdk007_reset_pwd_second, password);
        assertEquals("修改成功", toastOf(reset, R.id.pwd_forget_next_007));
        assertTrue(AppRun.post(server, "user/login", "account=13800138000&password=" + password).contains("\"code\":0"));
    }

    @Test
    public void j21_forgotPasswordFromTheLoginScreen() throws Exception {
        LoginActivity007 login = openLogin(AppRun.launchToMain().get());
        pwdPage(login).findViewById(R.id.iv_login_verify_code).performClick();
        resetPassword(server, "abc12345");
        logInByPassword(login, "abc12345");
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
    }

    @Test
    public void j21_changePasswordFromUserInfoLogsOut() throws Exception {
        SYMainActivity main = MineTest.mineTab(server);
        main.findViewById(R.id.rl_mine_game_item).performClick();
        SYPluginActivity info = AppRun.next(main, SYPluginActivity.class).get();
        info.findViewById(R.id.rl_mine_pwd).performClick();
        resetPassword(server, "new654321");
        assertTrue(AppRun.waitFor(info::isFinishing, 5000));
        assertEquals("", SharedPreferencesUtils.getInstance().getToken(main));
    }

    static QuickLoginActivity quickLogin() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sy007hezi://quicklogin?game_package_name=com.example.game"));
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    /** Answers the sdk token that the last login broadcast sent to the game, or null. */
    static String broadcastToken() {
        for (Intent sent : shadowOf(ClientApp.application).getBroadcastIntents()) {
            if ("sy007.com.seven.sy.login".equals(sent.getAction()) && "com.example.game".equals(sent.getPackage())) {
                return sent.getStringExtra("sdk_token");
            }
        }
        return null;
    }

    @Test
    public void j38_loggedInQuickLoginBroadcastsTheSdkToken() {
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, AppRun.login(server, "13800138000", "123456"));
        SharedPreferencesUtils.getInstance().setSDKToken(ClientApp.application, "sdkold");
        QuickLoginActivity quick = quickLogin();
        TextView account = quick.findViewById(R.id.tv_login_msg);
        assertTrue(AppRun.waitFor(() -> "138****8000".equals(account.getText().toString()), 5000));
        quick.findViewById(R.id.quick_login_007).performClick();
        assertTrue(AppRun.waitFor(() -> broadcastToken() != null, 5000));
        assertTrue(broadcastToken().startsWith("sdk") && !broadcastToken().equals("sdkold"));
        assertTrue(quick.isFinishing());
    }

    @Test
    public void j38_loggedOutOrExpiredQuickLoginGoesThroughLogin() {
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, "expired");
        TextView expired = quickLogin().findViewById(R.id.tv_login_msg);
        assertTrue(AppRun.waitFor(() -> "信息过期，请重新登录".equals(expired.getText().toString()), 5000));

        QuickLoginActivity quick = quickLogin();
        TextView account = quick.findViewById(R.id.tv_login_msg);
        assertTrue(AppRun.waitFor(() -> "您还没有登录".equals(account.getText().toString()), 5000));
        quick.findViewById(R.id.quick_login_007).performClick();
        Intent toLogin = shadowOf(quick).getNextStartedActivityForResult().intent;
        LoginActivity007 login = Robolectric.buildActivity(LoginActivity007.class, toLogin).setup().get();
        logInByPassword(login, "123456");
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
        shadowOf(quick).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertTrue(AppRun.waitFor(() -> broadcastToken() != null, 5000));
    }
}
