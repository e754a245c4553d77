package com.pelvitec.sy.mine;

import static com.pelvitec.sy.mine.MineTest.sees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.QuickLoginActivity;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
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

/** Login by SMS code and by password, forgot and change password, quick login. */
public class LoginTest extends AppTest {

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Clicks a view and answers the toast it gives. */
    static String toastOf(View page, int id) throws Exception {
        return toastOf(() -> page.findViewById(id).performClick());
    }

    /** Runs action and answers the toast it gives; ToastUtil drops toasts within 1.5 s of the last. */
    public static String toastOf(Runnable action) throws Exception {
        // `lastToastTime` is static, hence `setLong(null, 0)`. Zero makes the last toast look old
        // enough that ToastUtil shows the next one.
        Field last = ToastUtil.class.getDeclaredField("lastToastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowToast.reset();
        action.run();
        // The wait's result is ignored. If no toast comes within 10 s this returns null, and the
        // caller's assertEquals shows that.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page that the login screen shows: first the code page, then the password page. */
    static View page(LoginActivity007 login) {
        // A null `left` accepts any visible page.
        return page(login, null);
    }

    /** The page that the login screen shows once it is another than left. */
    static View page(LoginActivity007 login, View left) {
        // One-slot array so the lambda can store the page it finds.
        View[] shown = new View[1];
        assertTrue("no page", AppRun.waitFor(() -> {
            // Cleared on every poll so a page found earlier but since hidden is not returned.
            shown[0] = null;
            for (Fragment f : login.getFragmentManager().getFragments()) {
                // Takes the first non-hidden fragment in the manager's list.
                if (!f.isHidden() && shown[0] == null) shown[0] = f.getView();
            }
            // Excluding `left` makes the wait last until the old page is hidden and the new one
            // shows.
            return shown[0] != null && shown[0] != left;
        }, 5000));
        return shown[0];
    }

    static View toPwd(LoginActivity007 login) {
        View code = page(login);
        code.findViewById(R.id.login_007_to_pwd).performClick();
        return page(login, code);
    }

    /** The mine tab of a logged-out start opens the login screen by itself. */
    static LoginActivity007 openLogin(SYMainActivity main) {
        // With no token, the mine tab starts LoginActivity007 instead of showing the tab.
        main.findViewById(R.id.tab_group_4).performClick();
        return AppRun.next(main, LoginActivity007.class).get();
    }

    /** Agrees if not yet agreed, types the phone and the code or password, and logs in. */
    static void logIn(View page, String phone, String secret) {
        CheckBox agree = page.findViewById(R.id.cb_jy_agree_agreement);
        // `performClick` toggles the box, so it is clicked only when unchecked; clicking a checked
        // box would undo the agreement.
        if (!agree.isChecked()) agree.performClick();
        type(page, R.id.edt_jy_platform_login_phone, phone);
        // The same field id takes the SMS code on the code page and the password on the password
        // page.
        type(page, R.id.edt_jy_platform_login_pwd, secret);
        page.findViewById(R.id.login_007).performClick();
    }

    @Test
    public void newPhoneRegistersByCodeThenTheNewUserPopup() {
        SYMainActivity main = AppRun.launchToMain().get();
        LoginActivity007 login = openLogin(main);
        View code = page(login);
        type(code, R.id.edt_jy_platform_login_phone, "13900001111");
        code.findViewById(R.id.cb_jy_agree_agreement).performClick();
        code.findViewById(R.id.iv_login_verify_code).performClick();
        // The code button sends the SMS request; the wait lasts until the server has recorded a
        // code for the phone.
        assertTrue(AppRun.waitFor(() -> server.smsCode("13900001111") != null, 5000));
        logIn(code, "13900001111", server.smsCode("13900001111"));
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
        AppRun.dialog(ShowWelfareDialog.class);
        // Hands the new token to MineTest so its `userInfo` can ask the server for this account.
        MineTest.token = SharedPreferencesUtils.getInstance().getToken(main);
        assertTrue(MineTest.userInfo(server).contains("\"nickname\":\"玩家1111\""));
    }

    @Test
    public void passwordLoginRefusedWithoutAgreementOrWithAWrongPassword() throws Exception {
        ActivityController<SYMainActivity> run = AppRun.launchToMain();
        LoginActivity007 login = openLogin(run.get());
        // Pausing the main screen while the login screen runs means its resume below is what shows
        // the logged-in tab.
        run.pause();
        View pwd = toPwd(login);
        type(pwd, R.id.edt_jy_platform_login_phone, "13800138000");
        // The agreement box is still unchecked here, so login is refused before any request.
        assertEquals("请先同意用户协议", toastOf(pwd, R.id.login_007));
        assertEquals("账号或密码错误", toastOf(() -> logIn(pwd, "13800138000", "654321")));
        assertFalse(login.isFinishing());
        // Only the password is retyped; the box stays checked from the `logIn` call above.
        type(pwd, R.id.edt_jy_platform_login_pwd, "123456");
        pwd.findViewById(R.id.login_007).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
        // The login screen returns RESULT_OK, the result the main screen acts on when it resumes.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        run.resume();
        sees(run.get().findViewById(R.id.home_group_007), "玩家8000");
    }

    @Test
    public void phoneFormatAndCodeLengthAreCheckedBeforeTheServer() throws Exception {
        LoginActivity007 login = openLogin(AppRun.launchToMain().get());
        View code = page(login);
        code.findViewById(R.id.cb_jy_agree_agreement).performClick();
        // Ten digits fail the client-side format check, so no SMS request reaches the server.
        type(code, R.id.edt_jy_platform_login_phone, "1380013800");
        assertEquals("请检查手机号码是否正确", toastOf(code, R.id.iv_login_verify_code));
        assertNull(server.smsCode("1380013800"));
        type(code, R.id.edt_jy_platform_login_phone, "13800138000");
        // A five-digit code fails the length check before any request is sent.
        type(code, R.id.edt_jy_platform_login_pwd, "12345");
        assertEquals("验证码错误格式错误", toastOf(code, R.id.login_007));
        code.findViewById(R.id.iv_login_verify_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.smsCode("13800138000") != null, 5000));
        // Chooses a six-digit code that cannot match: "111111" if the real code is "000000",
        // otherwise "000000".
        type(code, R.id.edt_jy_platform_login_pwd, server.smsCode("13800138000").equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(code, R.id.login_007));
        assertFalse(login.isFinishing());
    }

    /** Fills the forgot-password dialog that shows, then its reset dialog; the server takes the new password. */
    static void resetPassword(StandInServer server, String password) throws Exception {
        // The click that calls this must have just opened the forgot-password dialog, which is
        // taken as the latest dialog.
        Dialog forget = ShadowDialog.getLatestDialog();
        View form = forget.getWindow().getDecorView();
        type(form, R.id.edt_jy_platform_login_phone, "13800138000");
        form.findViewById(R.id.iv_login_verify_code).performClick();
        assertTrue(AppRun.waitFor(() -> server.smsCode("13800138000") != null, 5000));
        type(form, R.id.edt_jy_platform_login_pwd, server.smsCode("13800138000"));
        form.findViewById(R.id.pwd_forget_next_007).performClick();
        assertTrue(AppRun.waitFor(() -> !forget.isShowing(), 5000));
        // The reset dialog is located by its first password field, since it is a different dialog
        // from the forgot form.
        assertTrue(AppRun.waitFor(() -> AppRun.showing(R.id.et_sdk007_reset_pwd_first) != null, 5000));
        View reset = AppRun.showing(R.id.et_sdk007_reset_pwd_first).getWindow().getDecorView();
        type(reset, R.id.et_sdk007_reset_pwd_first, password);
        type(reset, R.id.et_sdk007_reset_pwd_second, password);
        assertEquals("修改成功", toastOf(reset, R.id.pwd_forget_next_007));
        // Logs in at the server directly; `"code":0` confirms the new password was stored there.
        assertTrue(AppRun.post(server, "user/login", "account=13800138000&password=" + password).contains("\"code\":0"));
    }

    @Test
    public void forgotPasswordFromTheLoginScreen() throws Exception {
        LoginActivity007 login = openLogin(AppRun.launchToMain().get());
        View pwd = toPwd(login);
        // On the password page this view opens the forgot-password dialog that `resetPassword`
        // fills.
        pwd.findViewById(R.id.iv_login_verify_code).performClick();
        resetPassword(server, "abc12345");
        logIn(pwd, "13800138000", "abc12345");
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
    }

    @Test
    public void changePasswordFromUserInfoLogsOut() throws Exception {
        SYMainActivity main = MineTest.mineTab(server);
        // `rl_mine_game_item` opens the user-info plugin screen, where the change-password row
        // lives.
        main.findViewById(R.id.rl_mine_game_item).performClick();
        SYPluginActivity info = AppRun.next(main, SYPluginActivity.class).get();
        info.findViewById(R.id.rl_mine_pwd).performClick();
        resetPassword(server, "new654321");
        assertTrue(AppRun.waitFor(info::isFinishing, 5000));
        // After the change the screen closes and the stored token is cleared to an empty string,
        // which is what logged out means here.
        assertEquals("", SharedPreferencesUtils.getInstance().getToken(main));
    }

    /** A game asks for one-tap login through the manifest's link, for a result. */
    static QuickLoginActivity quickLogin() {
        return quickLogin("game_package_name=com.example.game", "com.example.game");
    }

    static QuickLoginActivity quickLogin(String query, String caller) {
        // Builds the deep-link intent that games send, with the query naming the requesting
        // package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sy007hezi://quicklogin?" + query));
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        // The calling package is set after setup, so it only matters to checks made on click, not
        // on creation.
        shadowOf(quick).setCallingPackage(caller);
        return quick;
    }

    /** The sdk token that a login broadcast sent to the game, or null. */
    static String sentToken() {
        // Returns the token from the first broadcast with the login action sent to the test game's
        // package; later matches are ignored.
        for (Intent sent : shadowOf(ClientApp.application).getBroadcastIntents()) {
            if ("sy007.com.seven.sy.login".equals(sent.getAction()) && "com.example.game".equals(sent.getPackage())) {
                return sent.getStringExtra("sdk_token");
            }
        }
        return null;
    }

    @Test
    public void quickLoginAsksToLogInThenBroadcastsTheSdkTokenToTheGame() throws Exception {
        // Init failing says why.
        StandInServer.Answer init = server.answer("init");
        // Init fails with a message, and the quick-login screen must show that message as its
        // toast.
        server.route("init", p -> {
            throw new IllegalStateException("服务器维护中");
        });
        assertEquals("服务器维护中", toastOf(LoginTest::quickLogin));
        server.route("init", init);
        // A stored but invalid token must give the expired-login message, not the logged-in view.
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, "expired");
        sees(quickLogin().findViewById(R.id.tv_login_msg), "信息过期，请重新登录");
        QuickLoginActivity quick = quickLogin();
        sees(quick.findViewById(R.id.tv_login_msg), "您还没有登录");
        quick.findViewById(R.id.quick_login_007).performClick();
        // The login screen is started for a result. Robolectric does not run it, so it is built
        // from the same intent by hand.
        Intent toLogin = shadowOf(quick).getNextStartedActivityForResult().intent;
        LoginActivity007 login = Robolectric.buildActivity(LoginActivity007.class, toLogin).setup().get();
        logIn(toPwd(login), "13800138000", "123456");
        assertTrue(AppRun.waitFor(login::isFinishing, 5000));
        // Feeds the login screen's result code back to quick login, which then asks for an sdk
        // token and broadcasts it.
        shadowOf(quick).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertTrue(AppRun.waitFor(() -> sentToken() != null, 5000));
        assertTrue(quick.isFinishing());

        // Logged in now: the next game's request goes straight to a fresh sdk token.
        String first = sentToken();
        // Clearing the broadcasts means `sentToken` can only find the token from the second
        // request.
        shadowOf(ClientApp.application).clearBroadcastIntents();
        quick = quickLogin();
        sees(quick.findViewById(R.id.tv_login_msg), "138****8000");
        quick.findViewById(R.id.quick_login_007).performClick();
        assertTrue(AppRun.waitFor(() -> sentToken() != null, 5000));
        // The second request must bring a new token, not reuse the first.
        assertTrue(sentToken().startsWith("sdk") && !sentToken().equals(first));

        // Another app gets no token: not by naming the game, nor by naming none (every listener).
        shadowOf(ClientApp.application).clearBroadcastIntents();
        // Both a caller naming the test game and a caller naming no package are refused. With an
        // empty query the broadcast would go to every listener.
        for (String query : new String[]{"game_package_name=com.example.game", ""}) {
            QuickLoginActivity other = quickLogin(query, "com.other.app");
            // Each refusal must also send no broadcast at all, checked on the next line.
            assertEquals("无法确认要登录的游戏", toastOf(other.findViewById(R.id.quick_login_007)::performClick));
            assertTrue(shadowOf(ClientApp.application).getBroadcastIntents().isEmpty());
        }
    }
}
