/*
 * Checks the app's start path and main screen under Robolectric, with the test server from
 * AppTest. It covers the splash screen's privacy panel, the advert and guide dialogs, a failing
 * init, the update download, tab switching, the first-run guide with its permission reminder, and
 * background activation and order reporting. Several tests change a server route or a stored
 * preference before launching, so the app takes a chosen branch. shown returns the one tab
 * fragment visible in the main screen's container.
 */
package com.pelvitec.sy;

import static com.pelvitec.sy.AppRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelvitec.sy.plugin.ExitDialog;
import com.pelvitec.sy.plugin.JYhzSplashDialog;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.base.SplashBean;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.find.FindFragment;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.home.HomeFragment22;
import com.pelvitec.sy.plugin.login.PrivacyDialog;
import com.pelvitec.sy.plugin.mine.MineFragment;
import com.pelvitec.sy.plugin.update.APPUpdateDialog;
import com.pelvitec.sy.utils.FileUtil;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The launcher, the forced update, the main screen, the guide, the background work. */
public class StartTest extends AppTest {

    private static Fragment shown(SYMainActivity main) {
        // Idles the main looper first, so fragment transactions posted by a tab click are applied
        // before the scan.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_group_007 && f.isAdded() && !f.isHidden()) {
                // A second visible tab fails the test. So every check of which tab shows also
                // checks that the others are hidden.
                assertNull("one tab at a time: " + main.getFragmentManager().getFragments(), visible);
                visible = f;
            }
        }
        // Null when no tab in that container is visible.
        return visible;
    }

    @Test
    public void privacyAgreedOpensMainAndLaterLaunchesGoOnAfterTheAdvert() {
        SY007HeziActivity splash = AppRun.launch().get();
        View privacy = splash.findViewById(R.id.jywan_privacy_rl);
        assertTrue(AppRun.waitFor(() -> privacy.getVisibility() == View.VISIBLE, 10000));
        TextView text = splash.findViewById(R.id.jywan_privacy_content_deep_colour_tv);
        // The privacy text holds two links, and the second opens PrivacyDialog.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);

        splash.findViewById(R.id.jywan_privacy_agree_tv).performClick();
        // Agreeing starts the main screen and finishes the splash.
        SYMainActivity main = AppRun.next(splash, SYMainActivity.class).get();
        assertTrue(splash.isFinishing());
        assertTrue(shown(main) instanceof HomeFragment22);

        // Agreed once: the next launch shows the advert with its countdown, then goes on alone.
        SY007HeziActivity again = AppRun.launch().get();
        assertTrue(AppRun.waitFor(() -> showing(R.id.splash_viewpager) != null, 10000));
        Dialog advert = showing(R.id.splash_viewpager);
        assertTrue(advert instanceof JYhzSplashDialog);
        TextView countdown = advert.findViewById(R.id.tv_countdown);
        assertTrue(countdown.getText().toString().startsWith("跳过"));
        // No tap is made here, so reaching the main screen shows that the advert moved on by
        // itself. By then it must be dismissed.
        AppRun.next(again, SYMainActivity.class);
        assertFalse(advert.isShowing());
        // The privacy panel stays hidden once the user has agreed.
        assertEquals(View.GONE, again.findViewById(R.id.jywan_privacy_rl).getVisibility());
    }

    @Test
    public void guidesWithOnePictureOrNoneShowTheNextButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The guides run on a bare activity, with privacy already marked agreed, apart from the
        // launcher flow.
        SharedPreferencesUtils.getInstance().agreePrivacy(host);
        // Two cases: one picture, and a null list. The cast types the null element so
        // Arrays.asList builds a List of lists.
        for (List<SplashBean> pictures : Arrays.asList(Collections.singletonList(new SplashBean()), (List<SplashBean>) null)) {
            // A one-slot counter that the callback lambda can increment.
            int[] calls = {0};
            JYhzSplashDialog guides = new JYhzSplashDialog(host, JYhzSplashDialog.GUIDES, pictures, () -> calls[0]++);
            guides.show();
            View next = guides.findViewById(R.id.iv_just_to_next);
            assertTrue(AppRun.waitFor(() -> next.getVisibility() == View.VISIBLE, 5000));
            next.performClick();
            assertFalse(guides.isShowing());
            // One tap on next closes the guides and calls the callback exactly once.
            assertEquals(1, calls[0]);
        }
    }

    @Test
    public void disagreeAsksToExitAndConfirmEndsTheProcess() {
        SY007HeziActivity splash = AppRun.launch().get();
        assertTrue(AppRun.waitFor(() -> splash.findViewById(R.id.jywan_privacy_rl).getVisibility() == View.VISIBLE, 10000));
        splash.findViewById(R.id.jywan_privacy_dis_agree_tv).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        // A fixed-width dialog keeps the width of its layout, 280dp.
        assertTrue(AppRun.waitFor(() -> exit.getWindow().getDecorView().getWidth() == 560, 5000));
        // ExitTrap.exitCode runs the tap and returns the exit code it produced; confirming must
        // exit with 0.
        assertEquals(0, ExitTrap.exitCode(() -> exit.findViewById(R.id.game_exit).performClick()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initFailingSaysWhyAndLeavesTheSplash() {
        // The init route throws, and the exception's message is expected to reach the user as a
        // toast.
        server.route("init", p -> {
            throw new IllegalStateException("服务器维护中");
        });
        SY007HeziActivity splash = AppRun.launch().get();
        assertTrue(AppRun.waitFor(AppRun::settled, 5000));
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.findViewById(R.id.jywan_privacy_rl).getVisibility());
        // After the failure no activity starts and the splash stays; the privacy panel never
        // appears.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newerAppDownloadsWithProgressAndAsksToInstall() throws Exception {
        Map<String, Object> init;
        // Fetches the server's real init answer and keeps its data map, so only the app info
        // changes.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "init").openStream(), StandardCharsets.UTF_8)) {
            init = (Map<String, Object>) new Gson().fromJson(in, Map.class).get("data");
        }
        Map<String, Object> appInfo = (Map<String, Object>) init.get("app_info");
        // One version above this build makes the app see an update. The download URL points at the
        // server's apk path, and the route then serves this edited data.
        appInfo.put("sdk_version", BuildConfig.VERSION_CODE + 1);
        appInfo.put("url", server.baseUrl() + "apk/update.apk");
        server.route("init", p -> init);
        // Storage permission is granted and storage mounted, so the download can write its file.
        shadowOf(ClientApp.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        SY007HeziActivity splash = AppRun.launch().get();
        assertTrue(AppRun.waitFor(() -> splash.findViewById(R.id.jywan_privacy_rl).getVisibility() == View.VISIBLE, 10000));
        splash.findViewById(R.id.jywan_privacy_agree_tv).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof APPUpdateDialog);
        // The update dialog blocks the way on: nothing is started after agreeing.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // A folder in the APK's place fails the first download; its message retries on a tap.
        File apk = new File(FileUtil.getSDPath(), "sy007_" + (BuildConfig.VERSION_CODE + 1) + ".apk");
        assertTrue(apk.mkdirs());
        update.findViewById(R.id.sdk007_btn_update_ok).performClick();
        TextView message = update.findViewById(R.id.iy_tv_re_download);
        assertTrue(AppRun.waitFor(() -> message.getText().toString().equals("下载失败，点击重试"), 10000));
        // With the folder gone, the retry tap can download, reach 100% and ask to install.
        assertTrue(apk.delete());
        message.performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        assertEquals("100%", ((TextView) update.findViewById(R.id.sdk007_tv_update_progress)).getText().toString());
        Intent install = shadowOf(splash).getNextStartedActivity();
        // The install request is a VIEW intent with the APK MIME type, and its URI comes from the
        // app's file provider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pelvitec.sy.jyhzFileProvider", install.getData().getAuthority());
    }

    @Test
    public void tabsSwitchBackAsksToExitAndEventsMoveTabs() {
        SYMainActivity main = AppRun.launchToMain().get();
        assertTrue(shown(main) instanceof HomeFragment22);
        HomeFragment22 home = (HomeFragment22) shown(main);
        main.findViewById(R.id.tab_group_2).performClick();
        assertTrue(shown(main) instanceof FindFragment);
        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(shown(main) instanceof MineFragment);
        // Switching tabs hides the home fragment but keeps it added, so coming back shows the same
        // instance.
        assertTrue(home.isAdded() && home.isHidden());
        main.findViewById(R.id.tab_group_1).performClick();
        assertTrue(shown(main) == home);

        TabLayout homeTabs = home.getView().findViewById(R.id.tabLayout);
        // Events on the default bus move the home screen's inner tabs to positions 1 and 4, and
        // mainToFuli switches the bottom tab to the gift fragment.
        EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToNewGame));
        assertEquals(1, homeTabs.getSelectedTabPosition());
        EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToZhiBo));
        assertEquals(4, homeTabs.getSelectedTabPosition());
        EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToFuli));
        assertTrue(shown(main) instanceof GiftFragment3);

        // Back on the main screen asks through ExitDialog instead of leaving.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void firstOpenShowsTheGuideThenThePermissionDialog() {
        SYMainActivity main = AppRun.launchToMain().get();
        // tv_countdown belongs to the first-run guide. Three taps walk its three pages, after
        // which it is gone.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.tv_countdown) != null, 10000));
        for (int page = 0; page < 3; page++) {
            main.findViewById(R.id.tv_countdown).performClick();
        }
        assertNull(main.findViewById(R.id.tv_countdown));
        // The permission dialog follows the guide, and its OK button requests storage write
        // permission.
        Dialog permission = showing(R.id.dialog_ok);
        permission.findViewById(R.id.dialog_ok).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // A later open, a day on (the reminder comes once a day): no guide, only the permission request.
        android.content.SharedPreferences prefs = main.getSharedPreferences("jyGamePrivacy", 0);
        // Moves the stored time back by one day plus 1 ms, so the next launch sees more than a day
        // since the last request. For example, a stored t becomes t − 86 400 001. A missing key
        // reads as 0.
        prefs.edit().putLong("last_request_permission", prefs.getLong("last_request_permission", 0) - Duration.ofDays(1).toMillis() - 1).apply();
        SYMainActivity later = AppRun.launchToMain().get();
        // The dialog must be a new one, not the first launch's dialog still found on screen.
        assertTrue(AppRun.waitFor(() -> showing(R.id.dialog_ok) != null && showing(R.id.dialog_ok) != permission, 10000));
        assertNull(later.findViewById(R.id.tv_countdown));
    }

    @Test
    public void activationAndTheTimedOrderReport() throws Exception {
        // Counts activation calls; the empty answer is all the app gets back.
        server.route("user/activation", p -> {
            activations++;
            return "";
        });
        String token = AppRun.login(server, "13800138000", "123456");
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, token);
        // An order paid from the wallet, not reported yet.
        String sn = AppRun.post(server, "vipCardOrder", "token=" + token + "&product_id=1")
                .replaceAll(".*\"order_sn\":\"([^\"]+)\".*", "$1");
        AppRun.post(server, "user/payment", "token=" + token + "&order_sn=" + sn + "&pay_way=3&type=app");
        // Right after payment the order is listed for reporting, with its amount.
        String order = AppRun.post(server, "tt/getUserOrder", "token=" + token);
        assertTrue(order.contains(sn) && order.contains("total_amount"));

        AppRun.launchToMain();
        // Launching the main screen sends exactly one activation.
        assertTrue(AppRun.waitFor(() -> activations == 1, 5000));
        // The timer's first report comes after 30 s of real time; then that order counts as reported.
        assertTrue(AppRun.waitFor(() -> !AppRun.post(server, "tt/getUserOrder", "token=" + token).contains(sn), 40000));
    }

    /**
     * volatile because the route lambda updates it while the test thread polls it, and the route
     * may run off the test thread.
     */
    private volatile int activations;
}
