/*
 * These Robolectric tests cover the mine tab. Each one logs an account in through the server,
 * stores its token where the app reads it, launches the main activity, and then drives views with
 * clicks, scrolls and typed text. Between steps it polls the UI with AppRun.waitFor until the
 * expected text or row count appears. WalletTest reuses the static helpers here through static
 * imports. mineTab has to run first, because it sets the static token and mainRun that userInfo
 * and the other tests read. longList and failsOnce swap a server route while the test runs, so
 * they must be called before the screen first requests that path.
 */
package com.pelvitec.sy.mine;

import static com.pelvitec.sy.mine.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.login.PrivacyDialog;
import com.pelvitec.sy.plugin.mine.coupon.MyCouponDialog;
import com.pelvitec.sy.plugin.mine.message.MyMessageDialog;
import com.pelvitec.sy.plugin.mine.order.GameOrderListDialog;
import com.pelvitec.sy.plugin.vip.UserVipDialog;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** The mine tab, user info, settings. */
public class MineTest extends AppTest {

    /**
     * Session of the last mineTab call. It is static so that userInfo and tests in other classes
     * all use the same account the app is logged in with.
     */
    static String token;
    /**
     * Controller of the main activity started by the last mineTab call. WalletTest pauses and
     * resumes it to restart or stop the app's polling.
     */
    static ActivityController<SYMainActivity> mainRun;

    /**
     * The account as an earlier run of the app logged it in; the app starts and shows the mine tab,
     * once its lists have come again after the profile.
     */
    static SYMainActivity mineTab(StandInServer server) {
        return mineTab(AppRun.login(server, "13800138000", "123456"), "玩家8000");
    }

    static SYMainActivity mineTab(String session, String nickname) {
        // The token is stored before the launch, so the app starts already logged in instead of
        // showing the login flow.
        token = session;
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, token);
        mainRun = AppRun.launchToMain();
        mainRun.get().findViewById(R.id.tab_group_4).performClick();
        // The nickname only appears once the profile answer has arrived. The settled wait that
        // follows then covers the list requests the tab makes after the profile.
        sees(mainRun.get().findViewById(R.id.home_group_007), nickname);
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        return mainRun.get();
    }

    static String userInfo(StandInServer server) {
        // The raw response string is returned, and tests check it with contains. Examples are
        // balances, message_num, an uploaded avatar path, or the expiry text after logout.
        return AppRun.post(server, "user/userInfo", "token=" + token);
    }

    /** The texts that a view tree shows, joined by "|". */
    static String shown(View v) {
        return String.join("|", AppRun.texts(v));
    }

    /** Waits for a view tree to show text. */
    static void sees(View v, String text) {
        // Polls for up to 5 seconds. On failure the message carries both the wanted text and what
        // the tree really showed.
        if (!AppRun.waitFor(() -> shown(v).contains(text), 5000)) throw new AssertionError(text + " not in " + shown(v));
    }

    /** Waits for a list to hold n rows, laid out, and answers what its rows show. */
    static String rows(RecyclerView list, int n) {
        // The count must equal n exactly, not merely reach it. It also waits until no adapter
        // updates or layout are pending, so the returned text comes from laid-out rows. Only
        // attached rows are read, so callers compare prefixes rather than whole lists.
        assertTrue("rows: " + list.getAdapter().getItemCount(), AppRun.waitFor(() -> list.getAdapter().getItemCount() == n
                && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested(), 5000));
        return shown(list);
    }

    /** The window content of an activity or a dialog. */
    static View root(Object screen) {
        // Anything that is not an Activity is cast to Dialog, so any other object throws
        // ClassCastException.
        return (screen instanceof Activity ? ((Activity) screen).getWindow() : ((Dialog) screen).getWindow()).getDecorView();
    }

    @Test
    public void profileBalancesListsAndEntries() {
        // Ten games (ids 4 to 13) are collected with an earlier session, which fills the collected
        // list's first page of 10. The scroll further down then brings the list to 12 rows.
        String earlier = AppRun.login(server, "13800138000", "123456");
        for (int id = 4; id <= 13; id++) AppRun.post(server, "user/collectionGame", "token=" + earlier + "&game_id=" + id);
        SYMainActivity main = mineTab(server);
        View tab = main.findViewById(R.id.home_group_007);
        sees(tab, "玩家8000|LV 3|成长值：1280|钱包|¥|158.00|充值|128.00|充值余额|30.00|福利币|60|7币");
        // The eye toggles masking of every balance, and a second click restores the figures.
        main.findViewById(R.id.mint_money_eye).performClick();
        sees(tab, "钱包|¥ *****|充值|*****|充值余额|*****|福利币|*****|7币");
        main.findViewById(R.id.mint_money_eye).performClick();
        sees(tab, "|158.00|");

        ViewGroup pager = main.findViewById(R.id.mine_viewpager);
        RecyclerView games = pager.getChildAt(0).findViewById(R.id.rv_mine_game_list);
        RecyclerView collected = pager.getChildAt(1).findViewById(R.id.rv_mine_game_list);
        assertTrue(rows(games, 2).startsWith("龙城霸业|传奇|优惠券|活动|礼包|幻灵卡牌|卡牌"));
        assertTrue(rows(collected, 10).startsWith("水果大作战|休闲|天空之城"));
        collected.smoothScrollToPosition(9);
        rows(collected, 12);
        // Row 1 of the played-games list opens the game's detail screen with gameId "5" as a
        // string extra.
        games.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_find_game_item).performClick();
        assertEquals("5", AppRun.started(GameDetailActivity.class).getStringExtra("gameId"));

        // Each entry pairs a clickable view id with its expected result. An Integer is the
        // fragmentType extra of the started SYPluginActivity; for example, mine_setting_group
        // gives 602. A Class is the class of the dialog shown last.
        Object[][] entries = {{R.id.rl_mine_game_item, 201}, {R.id.mine_to_pay, 304}, {R.id.mine_pay_item3, 301},
                {R.id.mine_setting_group, 602}, {R.id.mine_gift_group, MyCouponDialog.class},
                {R.id.mine_order_group, GameOrderListDialog.class}, {R.id.mine_message_group, MyMessageDialog.class},
                {R.id.mine_vip_group, UserVipDialog.class}};
        for (Object[] entry : entries) {
            main.findViewById((int) entry[0]).performClick();
            // The kind of result is chosen by the entry's second element: an Integer reads the
            // started intent, anything else reads the latest dialog's class.
            Object opened = entry[1] instanceof Integer ? AppRun.started(SYPluginActivity.class).getIntExtra("fragmentType", 0)
                    : ShadowDialog.getLatestDialog().getClass();
            assertEquals(entry[1], opened);
        }
    }

    /** How many pages the screen holds (Glide keeps a fragment of its own beside them). */
    static long pages(SYPluginActivity screen) {
        // Only fragments placed in the plugin container are counted. Any fragment with another id
        // is filtered out, so the count stays 1 when a library adds one of its own.
        return screen.getFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.plugin_group_007).count();
    }

    /** The next request of path fails as with no network; the ones after it are answered again. */
    static void failsOnce(StandInServer server, String path) {
        // The current answer is saved first. The replacement route restores it before throwing, so
        // only the very next request to this path fails and later ones are answered normally.
        StandInServer.Answer answer = server.answer(path);
        server.route(path, p -> {
            server.route(path, answer);
            throw new IOException("网络错误");
        });
    }

    /**
     * Has path answer n rows, paged by the request's page and limit, from the rows that it answers
     * on one page: the i-th is a copy of one of them that mark(i, row) changes. total says n.
     */
    @SuppressWarnings("unchecked")
    static void longList(StandInServer server, String path, int n, BiConsumer<Integer, Map<String, Object>> mark) {
        // The original answer is captured before rerouting, so the wrapper calls it and not
        // itself.
        StandInServer.Answer own = server.answer(path);
        server.route(path, p -> {
            // The request's other parameters are kept. Page 1 with limit 1000 is asked of the
            // original answer so that all of its rows come back as templates.
            Map<String, String> all = new HashMap<>(p);
            all.put("page", "1");
            all.put("limit", "1000");
            // The answer map is copied, so the list and total put into it below never change the
            // map the original answer returned.
            Map<String, Object> answer = new HashMap<>((Map<String, Object>) own.answer(all));
            List<Map<String, Object>> rows = (List<Map<String, Object>>) answer.get("list"), list = new ArrayList<>();
            // A request without paging parameters counts as page 1 of 10.
            int page = Integer.parseInt(p.getOrDefault("page", "1")), limit = Integer.parseInt(p.getOrDefault("limit", "10"));
            // Example: n=25, page 3, limit 10 gives i from 20 up to min(25, 30)=25, so 5 rows,
            // each a copy of template i % size. If the original answer has no rows, the page stays
            // empty.
            for (int i = (page - 1) * limit; i < Math.min(n, page * limit) && !rows.isEmpty(); i++) {
                // Each row is a fresh copy, so mark's changes touch neither the templates nor
                // other rows built from the same template.
                list.add(new HashMap<>(rows.get(i % rows.size())));
                mark.accept(i, list.get(list.size() - 1));
            }
            answer.put("list", list);
            // The total is n, whatever the original answered, so the client sees there are more
            // pages to fetch.
            answer.put("total", n);
            return answer;
        });
    }

    @Test
    public void aLaterPageThatFailedComesOnTheNextScroll() {
        String earlier = AppRun.login(server, "13800138000", "123456");
        // Ten collections and ten downloads fill a first page of 10 in both the played and
        // collected lists.
        for (int id = 4; id <= 13; id++) {
            AppRun.post(server, "user/collectionGame", "token=" + earlier + "&game_id=" + id);
            AppRun.post(server, "user/download", "token=" + earlier + "&pla_game_id=" + (id + 10));
        }
        ViewGroup pager = mineTab(server).findViewById(R.id.mine_viewpager);
        String[] paths = {"user/myGame", "user/collectionGameList"};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv_mine_game_list);
            rows(list, 10);
            failsOnce(server, paths[i]);
            // The first scroll to the end asks for page 2 and gets the failure. The second scroll
            // asks again and is answered, which brings the list to 12.
            toEnd(list);
            toEnd(list);
            rows(list, 12);
        }
    }

    /** From the top, scrolls a list to its last row as a finger would; waits for what that asked. */
    static void toEnd(RecyclerView list) {
        // This cast assumes the list uses a LinearLayoutManager.
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(0);
        // The jump to the top is laid out first: a pending one would undo the smooth scroll.
        assertTrue(AppRun.waitFor(() -> layout.findFirstVisibleItemPosition() == 0 && !list.isLayoutRequested(), 5000));
        // The last index is read only after the jump to the top, so it matches the rows held at
        // that point.
        int last = list.getAdapter().getItemCount() - 1;
        list.smoothScrollToPosition(last);
        // Besides the last row showing and the scroll being idle, it waits for the app to settle,
        // so any load-more request triggered by reaching the end has been answered.
        assertTrue("last row shown: " + layout.findLastVisibleItemPosition(), AppRun.waitFor(() ->
                layout.findLastVisibleItemPosition() == last && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        && AppRun.settled(), 10000));
    }

    /** From the user info screen (resumed by infoRun): opens the entry, fills the field(s), confirms. */
    static void edit(ActivityController<SYPluginActivity> infoRun, int entry, int[] fields, String... values) {
        infoRun.get().findViewById(entry).performClick();
        // The info screen is paused as it would be when another screen starts over it. It is
        // resumed after the form closes, so it can show the new value.
        infoRun.pause();
        SYPluginActivity page = AppRun.next(infoRun.get(), SYPluginActivity.class).get();
        // Fields and values are paired by index, so values must hold at least as many entries as
        // fields. Only values[0] is checked afterwards.
        for (int i = 0; i < fields.length; i++) type(root(page), fields[i], values[i]);
        page.findViewById(R.id.btn_platform_ok).performClick();
        // The form screen finishing is taken as the sign that the server accepted the change.
        assertTrue(AppRun.waitFor(page::isFinishing, 5000));
        infoRun.resume();
        sees(root(infoRun.get()), values[0]);
    }

    @Test
    public void avatarNicknameVerifyAndLogout() throws Exception {
        AppRun.post(server, "user/sendSms", "phone=13900002222");
        // The account is registered with the SMS code the server issued for that phone, so its
        // nickname is new.
        String session = AppRun.post(server, "user/phoneRegisterLogin", "phone=13900002222&code=" + server.smsCode("13900002222"));
        // The regex keeps only the token's value from the JSON reply, so the whole string after
        // "token":" up to the next quote.
        SYMainActivity main = mineTab(session.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), "玩家2222");
        main.findViewById(R.id.rl_mine_game_item).performClick();
        ActivityController<SYPluginActivity> infoRun = AppRun.next(main, SYPluginActivity.class);
        // Turned once its profile has come, the screen comes back with its one page (this one
        // takes arguments).
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        // The screen is recreated only after it has settled, so the check is that recreation
        // restores a single page rather than stacking a second one.
        infoRun.recreate();
        assertEquals(1, pages(infoRun.get()));
        SYPluginActivity info = infoRun.get();
        sees(root(info), "139****2222|实名认证|未认证");

        File file = new File(ClientApp.application.getCacheDir(), "avatar.png");
        // An 8×8 PNG is written into the cache, so the picked picture points to a real image file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        Uri picked = Uri.parse("content://gallery/images/1");
        // The cursor ignores column names and indexes: it reports index 0 for any column, returns
        // the file's path for any column, and claims a first row.
        shadowOf(info.getContentResolver()).setCursor(picked, new BaseCursor() {
            // The gallery's row of the picked picture: its DATA column is the file's path.
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
        shadowOf(ClientApp.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.mine_mine_icon).performClick();
        // The picker intent the click started is answered with the picked URI, as the gallery
        // would.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is confirmed by polling the profile until it names the uploaded file.
        assertTrue(AppRun.waitFor(() -> userInfo(server).contains("upload/1_avatar.png"), 5000));

        edit(infoRun, R.id.rl_mine_nike_name, new int[]{R.id.edt_jy_platform_nike_name}, "夜行者");
        edit(infoRun, R.id.rl_mine_shiming, new int[]{R.id.edt_jy_real_name, R.id.edt_jy_platform_real_num}, "李四", "11010519491231002X");

        info.findViewById(R.id.btn_platform_logout).performClick();
        assertTrue(AppRun.waitFor(info::isFinishing, 5000));
        // After logout the old token no longer works, so the profile request reports expiry.
        assertTrue(userInfo(server).contains("登录已过期"));
        // Leaving the mine tab and coming back makes it rebuild, and it now shows the logged-out
        // header with masked balances.
        main.findViewById(R.id.tab_group_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tab_group_4).performClick();
        sees(main.findViewById(R.id.home_group_007), "登录/注册|登录后查看会员等级|钱包|¥ *****");
    }

    @Test
    public void settingsBindStatusCacheAndPrivacy() throws Exception {
        mineTab(server).findViewById(R.id.mine_setting_group).performClick();
        ActivityController<SYPluginActivity> run = AppRun.next(mainRun.get(), SYPluginActivity.class);
        // Turned, the screen comes back with one settings page, not a new one over the old.
        run.recreate();
        assertEquals(1, pages(run.get()));
        View root = root(run.get());
        sees(root, "返回|设置|绑定微信|去绑定领福利币|");
        // toastOf clicks the view and answers the toast that follows.
        assertEquals("清理完成", LoginTest.toastOf(root, R.id.rl_setting_cache));
        root.findViewById(R.id.rl_setting_privacy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        root.findViewById(R.id.rl_bind_wechat).performClick();
        assertEquals(601, AppRun.started(SYPluginActivity.class).getIntExtra("fragmentType", 0));
        // Posting the code for this token marks WeChat as bound on the server. Pausing and
        // resuming then makes the page ask for the bind status again.
        AppRun.post(server, "getCode", "token=" + token + "&code=wechat");
        run.pause().resume();
        sees(root, "|已绑定|");
        root.findViewById(R.id.iv_title_bar_back).performClick();
        assertTrue(run.get().isFinishing());
    }
}
