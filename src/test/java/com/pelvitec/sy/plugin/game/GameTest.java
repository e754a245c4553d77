/*
 * Robolectric tests that drive the app from the home screen into a game's detail screen and check
 * its header, media strip, tabs, dialogs, favourite, download and H5 play. Each test starts
 * through AppRun, acts by tapping views, and reads results from views, ShadowDialog, ShadowToast
 * and the inherited test server, whose routes some tests replace before opening a screen. Guarded
 * actions tapped while logged out open the login screen; login() finishes it, and the action is
 * tapped again. Because screens load asynchronously, almost every check polls with AppRun.waitFor
 * under a time limit rather than reading once.
 */
package com.pelvitec.sy.plugin.game;

import static com.pelvitec.sy.AppRun.texts;
import static com.pelvitec.sy.mine.LoginTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.h5game.H5GameActivity;
import com.pelvitec.sy.h5game.H5GameJsInterface;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.game.down.manager.ApkTaskManager;
import com.pelvitec.sy.plugin.game.down.manager.DownTaskProgress;
import com.pelvitec.sy.plugin.game.down.manager.DownloadManager;
import com.pelvitec.sy.plugin.game.tab.GameCouponDialog;
import com.pelvitec.sy.plugin.game.tab.GameGiftDialog;
import com.pelvitec.sy.plugin.game.tab.HuodongDialog;
import com.pelvitec.sy.plugin.game.tab.OpenGameDialog;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.NameVerifyDialog;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.VideoView;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import standin.server.StandInServer;

/** The game detail screen, the download and H5 play. */
public class GameTest extends AppTest {

    /**
     * A missing id or a view that is not a TextView throws here, which fails the calling test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the home screen's heavy game (剑雨江湖) and waits for its detail. */
    private static GameDetailActivity openHeavyGame(SYMainActivity main) {
        // The home list binds its rows after the first responses arrive, so the row is polled for
        // up to 10 s before it is clicked.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.home_adapter_heavy_rl) != null, 10000));
        main.findViewById(R.id.home_adapter_heavy_rl).performClick();
        GameDetailActivity detail = AppRun.next(main, GameDetailActivity.class).get();
        // A non-empty name means the detail response has been bound, so callers may read every
        // header field at once.
        assertTrue(AppRun.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.item_game_name).length() > 0, 10000));
        return detail;
    }

    /** The dialog that opens on tapping view id, once its texts hold expected. */
    private static Dialog opens(View root, int id, String expected) {
        root.findViewById(id).performClick();
        return shows(expected);
    }

    /** The latest dialog, once its texts hold expected. */
    private static Dialog shows(String expected) {
        // The dialog is taken right after the click, so the click must create it at once; only its
        // texts may arrive later, which is what the wait covers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passing expected as the message makes a timeout report which text never appeared.
        assertTrue(expected, AppRun.waitFor(() -> texts(dialog.getWindow().getDecorView()).contains(expected), 5000));
        return dialog;
    }

    @Test
    public void detailFromHomeShowsHeaderMediaTabsAndDialogs() {
        // Registers a 30000 ms media entry for the game's video address so ShadowMediaPlayer knows
        // that source and the player below can reach STATE_PLAYING.
        String video = server.baseUrl() + "video/game_3.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30000, 0));
        GameDetailActivity detail = openHeavyGame(AppRun.launchToMain().get());
        View root = detail.getWindow().getDecorView();
        assertEquals("剑雨江湖", text(root, R.id.item_game_name));
        assertEquals("仙侠", text(root, R.id.item_game_type_name));
        assertEquals("3.5折", text(root, R.id.first_discount_tv));
        assertEquals("5.0折", text(root, R.id.next_discount_tv));
        // Same-name games: collapsed, then expanded and collapsed again by the label.
        RecyclerView same = detail.findViewById(R.id.tv_game_same_name);
        assertTrue(texts(same).contains("剑雨江湖(BT版)"));
        detail.findViewById(R.id.same_name_group).performClick();
        assertEquals("收起", text(root, R.id.same_name_extend));
        // Expanding sets the list's height to WRAP_CONTENT; the second click on the same group
        // collapses it again.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, same.getLayoutParams().height);
        detail.findViewById(R.id.same_name_group).performClick();
        assertEquals("展开", text(root, R.id.same_name_extend));

        // Media strip: the video plays first; the first picture opens the gallery at 1/3.
        RecyclerView media = detail.findViewById(R.id.game_video_pic_group);
        // Child 0 is the video item and the pictures follow, so more than one child means at least
        // one picture is bound.
        assertTrue(AppRun.waitFor(() -> media.getChildCount() > 1, 5000));
        VideoView player = media.getChildAt(0).findViewById(R.id.game_video_player);
        assertTrue(AppRun.waitFor(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING, 5000));
        // Child 1 is the first of three pictures, so the gallery opens at index 0, shown 1-based
        // as 1/3.
        media.getChildAt(1).findViewById(R.id.iv_game_detail_Figure).performClick();
        Dialog gallery = AppRun.dialog(FiveImageDialog.class);
        assertEquals("1/3", text(gallery.getWindow().getDecorView(), R.id.tv_position));
        gallery.dismiss();
        // Tabs: details, activities and the VIP table.
        TabLayout tabs = detail.findViewById(R.id.game_detail_tabLayout);
        assertEquals("活动", tabs.getTabAt(1).getText().toString());
        ViewPager pager = detail.findViewById(R.id.game_detail_viewpager);
        // The details text comes with the game detail, while the activity list arrives separately
        // and so needs its own wait.
        assertTrue(texts(pager).contains("御剑飞行，仙侣情缘，国风仙侠大作。"));
        assertTrue(AppRun.waitFor(() -> texts(pager).contains("新服冲榜"), 5000));
        // An activity opens with its text; a tap on a picture opens the activity's pictures to save,
        // at the tapped one, also past a plain link and with a query.
        assertTrue(tap(pager, "新服冲榜"));
        WebView page = shows("活动详情").findViewById(R.id.wb_detail);
        String picture = server.baseUrl() + "img/act_3.png";
        // The loaded HTML must have each img rewritten to call simo_game.handleClick with its own
        // src, so a tap reports the picture's address.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<img onclick=\"simo_game.handleClick(this.src)\" src=\"" + picture));
        ((HuodongDialog.SiMoJsInterface) shadowOf(page).getJavascriptInterface("simo_game")).handleClick(picture);
        View saving = AppRun.dialog(FiveImageDialog.class).getWindow().getDecorView();
        // 1/2 means the activity has two pictures and the tapped address matched the first of
        // them.
        assertEquals("1/2", text(saving, R.id.tv_position));
        assertEquals(View.VISIBLE, saving.findViewById(R.id.tv_save_pic).getVisibility());
        AppRun.dialog(FiveImageDialog.class).dismiss();
        ((HuodongDialog.SiMoJsInterface) shadowOf(page).getJavascriptInterface("simo_game")).handleClick(picture + "?v=2");
        assertEquals("2/2", text(AppRun.dialog(FiveImageDialog.class).getWindow().getDecorView(), R.id.tv_position));
        // Tab 2 is the VIP table, loaded on selection, hence the wait for 充值6元.
        tabs.getTabAt(2).select();
        assertTrue(AppRun.waitFor(() -> texts(pager).contains("充值6元"), 5000));
        // Server, coupon and gift rows open their dialogs with the server's lists.
        assertTrue(opens(root, R.id.game_detail_server_group, "已开服") instanceof OpenGameDialog);
        assertTrue(opens(root, R.id.game_detail_coupon, "适用于:《剑雨江湖》") instanceof GameCouponDialog);
        Dialog gifts = opens(root, R.id.game_detail_gift, "仙侠礼包");
        assertTrue(gifts instanceof GameGiftDialog);
        // Another game, 剑雨江湖(BT版), shows its own VIP table once its detail has come.
        gifts.dismiss();
        // Game 30 is the BT version listed under same-name games; a second detail screen is
        // started above the first.
        GameDetailActivity.toGameDetailActivity(detail, 30);
        GameDetailActivity other = AppRun.next(detail, GameDetailActivity.class).get();
        TabLayout otherTabs = other.findViewById(R.id.game_detail_tabLayout);
        // Three tabs appear only once game 30's detail has arrived, so selecting tab 2 earlier
        // could pick a missing tab.
        assertTrue(AppRun.waitFor(() -> otherTabs.getTabCount() == 3, 5000));
        otherTabs.getTabAt(2).select();
        ViewPager otherPager = other.findViewById(R.id.game_detail_viewpager);
        assertTrue(AppRun.waitFor(() -> texts(otherPager).contains("充值50元"), 5000));
        // The absence of 充值6元 shows the second screen binds its own table and does not reuse the
        // first game's one.
        assertFalse(texts(otherPager).contains("充值6元"));
    }

    /** Logs in on the login screen that from opened, by SMS code (a new phone registers). */
    private void login(Activity from, String phone) {
        // The caller has just tapped a guarded action, which must have started this login screen.
        LoginActivity007 login = AppRun.next(from, LoginActivity007.class).get();
        ((EditText) login.findViewById(R.id.edt_jy_platform_login_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cb_jy_agree_agreement)).setChecked(true);
        login.findViewById(R.id.iv_login_verify_code).performClick();
        // The server records the code it would send by SMS; polling it stands for the user reading
        // the message.
        assertTrue(AppRun.waitFor(() -> server.smsCode(phone) != null, 5000));
        ((EditText) login.findViewById(R.id.edt_jy_platform_login_pwd)).setText(server.smsCode(phone));
        login.findViewById(R.id.login_007).performClick();
        // Both conditions are needed: the screen closing alone does not prove the user record was
        // stored locally.
        assertTrue(AppRun.waitFor(() -> login.isFinishing() && MinePresenter.getUserInfoByLocal() != null, 5000));
    }

    private String serverList(String path) {
        // Posts the stored token to path and returns the raw body, which callers search as JSON
        // text for a quoted game name.
        return AppRun.post(server, path, "token=" + SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
    }

    @Test
    public void favouriteAsksToLogInThenFollowsTheServer() {
        SYMainActivity main = AppRun.launchToMain().get();
        GameDetailActivity detail = openHeavyGame(main);
        // While logged out, the favourite tap opens login instead of changing anything.
        detail.findViewById(R.id.tv_game_collection_item).performClick();
        login(detail, "13800138000");

        // Opened again when logged in: the account already keeps 剑雨江湖.
        detail = openHeavyGame(main);
        View root = detail.getWindow().getDecorView();
        assertEquals("已收藏", text(root, R.id.tv_game_collection));
        detail.findViewById(R.id.tv_game_collection_item).performClick();
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_game_collection).equals("收藏"), 5000));
        // Checks the server list, not just the label, so the toggle is known to have reached the
        // account.
        assertFalse(serverList("user/collectionGameList").contains("\"剑雨江湖\""));
        detail.findViewById(R.id.tv_game_collection_item).performClick();
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_game_collection).equals("已收藏"), 5000));
        assertTrue(serverList("user/collectionGameList").contains("\"剑雨江湖\""));
    }

    @Test
    public void aGameTheServerDoesNotKnowShowsNothingAndNoIdCloses() {
        SYMainActivity main = AppRun.launchToMain().get();
        // Id 999 is unknown to the server, so the detail request returns no game.
        GameDetailActivity.toGameDetailActivity(main, 999);
        GameDetailActivity unknown = AppRun.next(main, GameDetailActivity.class).get();
        // Waits for all pending work to settle, so the empty name below is final and not merely
        // still loading.
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        assertEquals("", text(unknown.getWindow().getDecorView(), R.id.item_game_name));
        Dialog before = ShadowDialog.getLatestDialog();
        unknown.findViewById(R.id.game_detail_coupon).performClick();
        // With no game loaded the coupon row opens no dialog, and the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertFalse(unknown.isFinishing());

        // An empty id makes the detail screen finish itself at once.
        GameDetailActivity.toGameDetailActivity(main, "");
        assertTrue(AppRun.next(main, GameDetailActivity.class).get().isFinishing());
    }

    /** The row views of the download dialog's list, once it shows one. */
    private static View downloadRow(Dialog dialog) {
        // The dialog builds its list after it shows, so both the view and its first row are
        // polled.
        assertTrue(AppRun.waitFor(() -> dialog.findViewById(R.id.downRecyclerView) != null, 5000));
        RecyclerView list = dialog.findViewById(R.id.downRecyclerView);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() > 0, 5000));
        // Exactly one item: the tests that use this expect a single task for the game.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.getChildAt(0);
    }

    /** 13800138000 (id 10001) logs in from the heavy game's detail and downloads 剑雨江湖. */
    private GameDetailActivity downloadHeavyGame(SYMainActivity main) {
        GameDetailActivity detail = openHeavyGame(main);
        View root = detail.getWindow().getDecorView();
        // The first tap while logged out leads to login; the second, logged in, adds the download
        // task.
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        login(detail, "13800138000");
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());

        // FileDownloader fetches the stand-in's APK; its completion reaches the button.
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_game_detail_down).equals("安装"), 10000));
        return detail;
    }

    @Test
    public void downloadRunsToInstallAndTheDialogListsIt() throws Exception {
        SYMainActivity main = AppRun.launchToMain().get();
        GameDetailActivity detail = downloadHeavyGame(main);
        // The server's my-games list gains the game once it is downloaded.
        assertTrue(AppRun.waitFor(() -> serverList("user/myGame").contains("\"剑雨江湖\""), 5000));

        // The same game again installs it, through the FileProvider.
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        Intent install = shadowOf(ClientApp.application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.pelvitec.sy.jyhzFileProvider", install.getData().getAuthority());
        // The file is named by game id 3 and holds the full 4096 bytes the server sent.
        assertEquals(4096, new File(DownloadManager.getDownloadPath(), "3.apk").length());
        detail.findViewById(R.id.iv_to_download).performClick();
        Dialog downloads = ShadowDialog.getLatestDialog();
        View row = downloadRow(downloads);
        assertEquals("剑雨江湖", text(row, R.id.item_game_name));
        assertEquals("安装", text(row, R.id.item_task_state));
        // Deleting the only task leaves the list empty, which shows the empty-state text.
        row.findViewById(R.id.item_task_delete).performClick();
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("暂无下载中的游戏哦~"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void progressShowsAndASecondTapWhileDownloadingAddsNoTask() throws Exception {
        // The game's APK comes from a server that sends its second half only when the test lets it.
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, read back below to build the download
        // address.
        HttpServer apk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apk.createContext("/", x -> {
            // A Range of bytes=0-0 is a probe: it is answered with one byte and the total of 4096,
            // so the client learns the length before the real request.
            boolean trial = "bytes=0-0".equals(x.getRequestHeaders().getFirst("Range"));
            x.getResponseHeaders().set("Content-Range", trial ? "bytes 0-0/4096" : "bytes 0-4095/4096");
            // Status 206 with a Content-Range marks a partial answer; the body length is 1 for the
            // probe and 4096 otherwise.
            x.sendResponseHeaders(206, trial ? 1 : 4096);
            x.getResponseBody().write(new byte[trial ? 1 : 2048]);
            x.getResponseBody().flush();
            try {
                // Only the real request blocks; the probe must finish at once or the download
                // would not start.
                if (!trial) rest.await();
            } catch (InterruptedException e) {
                // On interrupt the handler returns without writing the rest or closing the
                // exchange.
                return;
            }
            if (!trial) x.getResponseBody().write(new byte[2048]);
            x.close();
        });
        // A cached pool lets the blocked handler wait without stalling other requests, which the
        // default dispatcher thread would serve one at a time.
        apk.setExecutor(Executors.newCachedThreadPool());
        apk.start();
        Map<String, Object> game;
        // Fetches game 3's real detail once, then replaces only its download address and serves
        // that map for every later detail request.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "gameDetail?game_id=3").openStream(), StandardCharsets.UTF_8)) {
            game = (Map<String, Object>) new Gson().fromJson(in, Map.class).get("data");
        }
        game.put("an_download", "http://127.0.0.1:" + apk.getAddress().getPort() + "/game_3.apk");
        server.route("gameDetail", p -> game);
        // A length known ahead makes FileDownloader ask the device for room: it has some.
        ShadowStatFs.registerStats(ClientApp.application.getCacheDir(), 100, 100, 100);

        GameDetailActivity detail = openHeavyGame(AppRun.launchToMain().get());
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        login(detail, "13800138000");
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());
        View root = detail.getWindow().getDecorView();
        ProgressBar bar = detail.findViewById(R.id.game_detail_progress_bar);
        // 2048 of 4096 bytes is 50 percent, reached only while the second half is held back.
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_game_detail_down).equals("下载中") && bar.getProgress() == 50, 10000));
        // A second tap during the download only toasts; downloadRow below still finds exactly one
        // task.
        assertEquals("正在下载此任务", toastOf(() -> detail.findViewById(R.id.tv_game_detail_down).performClick()));

        detail.findViewById(R.id.iv_to_download).performClick();
        View row = downloadRow(ShadowDialog.getLatestDialog());
        // Releasing the latch lets the handler send the remaining 2048 bytes and complete the
        // file.
        rest.countDown();
        assertTrue(AppRun.waitFor(() -> text(row, R.id.item_task_state).equals("安装"), 10000));
        // 4096 bytes are shown as 4KB for both the received and the total count.
        assertEquals("4KB/4KB", text(row, R.id.item_down_soFarBytes));
        assertEquals("安装", text(root, R.id.tv_game_detail_down));
        // Stops the local server with no delay once the download is finished.
        apk.stop(0);
    }

    /** Counts the download events that tell of a stopped task. */
    public static class Stops {
        /**
         * Volatile because the event may be delivered off the test thread while waitFor reads the
         * count.
         */
        volatile int seen;

        @Subscribe
        public void on(DownTaskProgress progress) {
            // Task type 2 marks a stopped task; other progress events are ignored.
            if (progress.getTaskType() == 2) seen++;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedDownloadStopsAsAPausedOneDoes() {
        // The game's APK address answers 404.
        StandInServer.Answer details = server.answer("gameDetail");
        server.route("gameDetail", p -> {
            Map<String, Object> game = (Map<String, Object>) details.answer(p);
            game.put("an_download", server.baseUrl() + "upload/3.apk");
            return game;
        });
        GameDetailActivity detail = openHeavyGame(AppRun.launchToMain().get());
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        login(detail, "13800138000");
        // The failure is told as a pause is, and the task is kept as paused.
        Stops stops = new Stops();
        EventBus.getDefault().register(stops);
        detail.findViewById(R.id.tv_game_detail_down).performClick();
        assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());
        // Exactly one stop event arrives for the failed download, the same event a pause sends.
        assertTrue(AppRun.waitFor(() -> stops.seen == 1, 10000));
        // Unregistering keeps this subscriber from counting events in later tests.
        EventBus.getDefault().unregister(stops);
        // The stored task keeps status 2, the paused state, so it can be resumed like a paused
        // one.
        assertEquals(2, ApkTaskManager.getInstance().queryDownTaskById("3").getStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDownloadListHoldsTheLoggedInUsersOwnTasksOnly() {
        SYMainActivity main = AppRun.launchToMain().get();
        GameDetailActivity detail = downloadHeavyGame(main);

        // A profile with id 1000, which stands inside 10001, lists none of its tasks.
        StandInServer.Answer profile = server.answer("user/userInfo");
        server.route("user/userInfo", p -> {
            Map<String, Object> user = (Map<String, Object>) profile.answer(p);
            user.put("id", 1000);
            return user;
        });
        // Opening the fourth tab refetches the profile, which stores the changed id locally.
        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(AppRun.waitFor(() -> MinePresenter.getUserInfoByLocal().getId() == 1000, 5000));
        detail.findViewById(R.id.iv_to_download).performClick();
        Dialog downloads = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.waitFor(() -> texts(downloads.getWindow().getDecorView()).contains("暂无下载中的游戏哦~"), 5000));
    }

    /** Taps the first view that shows text and reacts to a tap, or an ancestor of it that does. */
    private static boolean tap(View v, String text) {
        // Matches the whole text exactly, then climbs to the nearest view with a click listener; a
        // match with none falls through to continue the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (up.hasOnClickListeners()) return up.performClick();
            }
        }
        // Children are searched depth-first in order, so the first matching view in layout order
        // is the one tapped.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void playAsksForRealNameThenOpensTheH5GameWithItsBridge() {
        SYMainActivity main = AppRun.launchToMain().get();
        // The tap sits inside waitFor, so it is retried until the home list shows 疯狂赛车.
        assertTrue(AppRun.waitFor(() -> tap(main.getWindow().getDecorView(), "疯狂赛车"), 10000));
        GameDetailActivity detail = AppRun.next(main, GameDetailActivity.class).get();
        View root = detail.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> text(root, R.id.item_game_name).equals("疯狂赛车"), 10000));
        // An H5 game has no APK, so the download row is hidden and only play remains.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_game_detail_down_rl).getVisibility());
        detail.findViewById(R.id.tv_game_detail_play).performClick();
        login(detail, "13900139000");

        // A new account has no real name yet: play asks for it first.
        detail.findViewById(R.id.tv_game_detail_play).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof NameVerifyDialog);
        ((EditText) verify.findViewById(R.id.edt_jy_real_name)).setText("李四");
        ((EditText) verify.findViewById(R.id.edt_jy_platform_real_num)).setText("110105199003070025");
        verify.findViewById(R.id.btn_platform_ok).performClick();
        // The dialog closes only after the server accepts the name and number.
        assertTrue(AppRun.waitFor(() -> !verify.isShowing(), 5000));

        // An adult plays: the H5 page opens with the account's token appended.
        detail.findViewById(R.id.tv_game_detail_play).performClick();
        H5GameActivity game = AppRun.next(detail, H5GameActivity.class).get();
        WebView web = game.findViewById(R.id.jywan_game_h5);
        assertTrue(AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        // Only the prefix is compared, since the account's token follows it in the address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "page/h5game?game_id=31&auth=sdk"));
        // A secure game page loads no plain-http scripts that could reach the bridge.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The page's bridge copies text and asks the dialer.
        H5GameJsInterface bridge = (H5GameJsInterface) shadowOf(web).getJavascriptInterface(H5GameJsInterface.INTERFACE_NAME);
        // Message type 8 copies msg to the clipboard; the primary clip's first item is read back.
        bridge.jsCallAndroid("{\"type\":8,\"msg\":\"gift-code-1\"}");
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Message type 7 starts a dial intent with msg as the tel: number, without placing the
        // call.
        bridge.jsCallAndroid("{\"type\":7,\"msg\":\"10086\"}");
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
