/*
 * Tests daily tasks, invitation sharing and the WeChat bind on screens opened from the welfare
 * tab, the home screen and settings. It reuses the WelfareTest helpers to log in, find rows and
 * open plugin screens. task reads the action button of a task row. Balances and statuses are
 * polled, because they change only after the server answers. The WeChat test builds the SDK's
 * response bundle itself and sends it to the app's entry activity, the way WeChat's reply arrives.
 */
package com.pelvitec.sy.gift;

import static com.pelvitec.sy.AppRun.dialog;
import static com.pelvitec.sy.gift.WelfareTest.loggedIn;
import static com.pelvitec.sy.gift.WelfareTest.open;
import static com.pelvitec.sy.gift.WelfareTest.row;
import static com.pelvitec.sy.gift.WelfareTest.shows;
import static com.pelvitec.sy.gift.WelfareTest.text;
import static com.pelvitec.sy.gift.WelfareTest.welfare;
import static com.pelvitec.sy.mine.LoginTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.bind.BindPresenter;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.gift.share.ShareDetailDialog;
import com.pelvitec.sy.plugin.gift.share.SharePicDialog;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Daily tasks, invitations and the WeChat bind. */
public class TaskTest extends AppTest {

    /**
     * Row positions in the task list: sign-in is the first row, the welfare task the sixth.
     */
    private static final int SIGN_IN = 0, WELFARE = 5;

    /** The button of task row pos. */
    private static TextView task(View root, int pos) {
        // Each call looks the row up again, so it reads the button's current text after the list
        // refreshes.
        return row(root, R.id.task_recyclerView, pos).findViewById(R.id.task_todo);
    }

    @Test
    public void signInExchangeACouponAndClaimItsReward() {
        SYMainActivity main = loggedIn("13800138000", "123456");
        View tasks = open(main, welfare(main), R.id.gift_daka).getWindow().getDecorView();
        // The account starts with 60 coins; each later balance check is polled.
        assertTrue(AppRun.waitFor(() -> text(tasks, R.id.tv_today_seven_balance).equals("60"), 5000));
        assertEquals("签到", task(tasks, SIGN_IN).getText().toString());
        assertEquals("去完成", task(tasks, WELFARE).getText().toString());
        task(tasks, SIGN_IN).performClick();
        // Signing in adds 5: 60 becomes 65, and the button turns to done.
        assertTrue(AppRun.waitFor(() -> text(tasks, R.id.tv_today_seven_balance).equals("65"), 5000));
        assertEquals("已完成", task(tasks, SIGN_IN).getText().toString());
        // The welfare tab's ticker names the user as the account's nickname.
        main.findViewById(R.id.tab_group_1).performClick();
        View tab = welfare(main);
        assertTrue(AppRun.waitFor(() -> shows(row(tab, R.id.tips_recyclerView, 0), "玩家8000 完成每日签到，获得5个7币"), 5000));

        View coupon = row(tasks, R.id.coupon_recyclerView, 2);
        // Row 2 is a coupon that costs 60 coins; row 1 is sold out.
        assertTrue(shows(coupon, "续充代金券") && shows(coupon, "60枚7币兑换"));
        assertTrue(shows(row(tasks, R.id.coupon_recyclerView, 1), "已抢完"));
        // Cleared so that the toast read next is the exchange's.
        ShadowToast.reset();
        coupon.findViewById(R.id.tv_coupon_lingqu).performClick();
        // The exchange spends 60: 65 becomes 5.
        assertTrue(AppRun.waitFor(() -> text(tasks, R.id.tv_today_seven_balance).equals("5"), 5000));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The exchange counts for the welfare task, whose reward is now there to claim.
        assertEquals("领取", task(tasks, WELFARE).getText().toString());
        task(tasks, WELFARE).performClick();
        // Claiming the welfare reward adds 3: 5 becomes 8.
        assertTrue(AppRun.waitFor(() -> text(tasks, R.id.tv_today_seven_balance).equals("8"), 5000));
        assertEquals("已完成", task(tasks, WELFARE).getText().toString());
    }

    @Test
    public void aSignInAlreadyDoneSendsNothing() {
        SYMainActivity main = loggedIn("13800138000", "123456");
        View tasks = open(main, welfare(main), R.id.gift_daka).getWindow().getDecorView();
        task(tasks, SIGN_IN).performClick();
        assertTrue(AppRun.waitFor(() -> text(tasks, R.id.tv_today_seven_balance).equals("65"), 5000));
        int[] calls = new int[1];
        // The route is replaced only after the first sign-in. The counter then shows that the
        // second tap sends no request at all.
        server.route("signIn", p -> {
            calls[0]++;
            return "签到成功";
        });
        task(tasks, SIGN_IN).performClick();
        assertTrue(AppRun.waitFor(AppRun::settled, 5000));
        assertEquals(0, calls[0]);
    }

    @Test
    public void theWelfareTaskFromHomeClosesTasksAndOpensTheWelfareTab() {
        // The token is stored before launch, so the home screen opens logged in.
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, AppRun.login(server, "13800138000", "123456"));
        ActivityController<SYMainActivity> controller = AppRun.launchToMain();
        SYMainActivity main = controller.get();
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.home_navigation_3) != null, 5000));
        SYPluginActivity taskScreen = open(main, main.getWindow().getDecorView(), R.id.home_navigation_3);
        // The main screen is paused while the task screen is on top and resumed after the task
        // screen finishes, as when the user comes back to it.
        controller.pause();
        task(taskScreen.getWindow().getDecorView(), WELFARE).performClick();
        assertTrue(taskScreen.isFinishing());
        controller.resume();
        // After idling, among the bottom tabs only the gift fragment is visible; every other one
        // is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getFragmentManager().getFragments()) {
            if (tab.getId() == R.id.home_group_007) assertEquals(tab instanceof GiftFragment3, !tab.isHidden());
        }
    }

    @Test
    public void inviteLinkQrRecordsAndSettle() throws Exception {
        SYMainActivity main = loggedIn("13800138000", "123456");
        SYPluginActivity share = open(main, welfare(main), R.id.gift_yaoqing);
        View root = share.getWindow().getDecorView();
        // The invitation figures are polled until loaded: earnings 6.50, two people invited, 18.50
        // in total.
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_share_money).equals("6.50"), 5000));
        assertEquals("2", text(root, R.id.tv_share_ren_num));
        assertEquals("18.50", text(root, R.id.tv_share_money_num));
        assertEquals("获得10%收益", text(root, R.id.share_shouyi_baifenbi));
        assertNotNull(((ImageView) root.findViewById(R.id.tv_share_qrcode)).getDrawable());

        ShadowToast.reset();
        // Copying puts the invite link, with this account's code, on the clipboard.
        root.findViewById(R.id.share_url).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        String link = ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(server.baseUrl() + "page/invite?code=10001", link);
        root.findViewById(R.id.share_pic).performClick();
        Dialog pic = dialog(SharePicDialog.class);
        assertNotNull(((ImageView) pic.findViewById(R.id.tv_share_qrcode)).getDrawable());
        shadowOf(ClientApp.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is writable, so saving writes one picture into the Share007 folder.
        assertEquals("保存成功", toastOf(() -> pic.findViewById(R.id.btn_save_local).performClick()));
        File folder = new File(Environment.getExternalStorageDirectory(), "Share007");
        assertEquals(1, folder.list().length);
        // A file where the folder goes: the picture can't be written, and the user is told.
        for (File saved : folder.listFiles()) saved.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        assertEquals("保存失败", toastOf(() -> pic.findViewById(R.id.btn_save_local).performClick()));
        pic.dismiss();

        root.findViewById(R.id.share_group_ren).performClick();
        Dialog records = dialog(ShareDetailDialog.class);
        View list = records.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> shows(list, "小明") && shows(list, "¥6.50"), 5000));
        assertTrue(shows(list, "新用户") && shows(list, "老用户"));
        // The people tap opens the records on page 0; the income tap below opens them on page 1.
        assertEquals(0, ((ViewPager) list.findViewById(R.id.share_detail_viewpager)).getCurrentItem());
        records.dismiss();
        root.findViewById(R.id.share_group_shouru).performClick();
        assertEquals(1, ((ViewPager) dialog(ShareDetailDialog.class).findViewById(R.id.share_detail_viewpager)).getCurrentItem());

        // Withdrawing confirms with a toast, and the earnings drop to 0.00.
        assertEquals("提取完成", toastOf(() -> root.findViewById(R.id.tv_share_lingqu).performClick()));
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_share_money).equals("0.00"), 5000));
    }

    @Test
    public void wechatAuthorisationBindsTheAccount() {
        // Cleared so the wait below proves that the bind tap set the id.
        BindPresenter.syAppId = null;
        SYMainActivity main = loggedIn("13800138000", "123456");
        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.mine_setting_group) != null, 5000));
        SYPluginActivity settings = open(main, main.getWindow().getDecorView(), R.id.mine_setting_group);
        SYPluginActivity bind = open(settings, settings.getWindow().getDecorView(), R.id.rl_bind_wechat);
        View root = bind.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_wx_bind_status).equals("暂未绑定微信"), 5000));
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_wx_bind_title).startsWith("首次绑定微信公众号，即可领10元代金券，"), 5000));
        root.findViewById(R.id.tv_wx_bind_toBind).performClick();
        assertTrue(AppRun.waitFor(() -> "wx0000000000000001".equals(BindPresenter.syAppId), 5000));

        // WeChat's part: the user cancels once, then agrees; its answer comes to the app's entry.
        for (int err : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = err;
            // Only the agreeing answer carries an auth code; the cancel has none.
            resp.code = err == 0 ? "auth-code-1" : null;
            resp.state = "wechat_sdk_demo_test";
            Bundle answer = new Bundle();
            resp.toBundle(answer);
            answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = bind.getPackageName();
            args.content = "weixin://sendresp";
            args.bundle = answer;
            // Sends the bundle to the app's own package under the sendresp content, the way WeChat
            // answers.
            MMessageActV2.send(bind, args);
            // The entry activity handles the answer and finishes itself each time.
            assertTrue(AppRun.next(bind, WXEntryActivity.class).get().isFinishing());
            assertTrue(AppRun.waitFor(AppRun::settled, 5000));
            // The cancel leaves the account unbound, and the agreement binds it.
            assertEquals(err == 0 ? "您已绑定微信" : "暂未绑定微信", text(root, R.id.tv_wx_bind_status));
        }
        // Once bound, the bind button reads as done.
        assertEquals("已绑定", text(root, R.id.tv_wx_bind_toBind));
    }
}
