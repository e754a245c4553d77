package com.pelvitec.sy;

import static com.pelvitec.sy.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.find.FindFragment;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.bean.HeavyGamesList;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.home.HomeFragment22;
import com.pelvitec.sy.plugin.home.RecommendBean;
import com.pelvitec.sy.plugin.home.newtop.Item2JingPinDialog;
import com.pelvitec.sy.plugin.home.newtop.Item2ZheKouDialog;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.VideoView;
import com.pelvitec.sy.plugin.tutorial.TutorialActivity;
import com.pelvitec.sy.plugin.vip.UserVipDialog;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** The home tab's five pages, the "more" dialogs and the shortcuts. */
public class HomeTest extends AppTest {

    /** Game name to game id, as the server knows them. */
    private final Map<String, String> ids = new HashMap<>();

    @Before
    @SuppressWarnings("unchecked")
    public void readGames() {
        Map<String, Object> list = (Map<String, Object>) data(AppRun.post(server, "dayGameLists", "page=1&limit=99"));
        for (Map<String, Object> g : (List<Map<String, Object>>) list.get("list")) {
            // Gson reads untyped JSON numbers as Double, so intValue plus string concatenation
            // turns an id such as 12.0 into "12", the form compared with the detail intent's
            // gameId extra.
            ids.put((String) g.get("game_name"), "" + ((Number) g.get("game_id")).intValue());
        }
    }

    /**
     * Parses the whole body as an untyped map and returns its "data" member, which is null when
     * the body has none.
     */
    private static Object data(String body) {
        return new Gson().fromJson(body, Map.class).get("data");
    }

    /** The main screen, once the 开服 list has come and a reload after a "home" check answering "0" has settled. */
    private static SYMainActivity main() {
        // Waits until the first day list of the 开服 page shows any rows before waiting for the app
        // to settle, so every test starts with that page loaded.
        SYMainActivity main = AppRun.launchToMain().get();
        list(inner(page(main, 2), 0), R.id.recycler_search_hot, -1);
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        return main;
    }

    /** Page i of a page's own pager (the days of 开服, the boards of 排行). */
    private static View inner(View page, int i) {
        // Each inner page has its own ViewPager under the same viewpager id, so i indexes that
        // adapter's list of views in its own order.
        return ((SimplePageAdapter) ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter()).getListView().get(i);
    }

    private static HomeFragment22 home(SYMainActivity main) {
        // The container holds whichever main tab is shown, so this cast throws if another tab's
        // fragment is there.
        return (HomeFragment22) main.getFragmentManager().findFragmentById(R.id.home_group_007);
    }

    /** Page i of the home pager (推荐, 新游, 开服, 排行, 直播). */
    private static View page(SYMainActivity main, int i) {
        ViewPager pager = home(main).getView().findViewById(R.id.home_viewPager);
        return ((SimplePageAdapter) pager.getAdapter()).getListView().get(i);
    }

    private static TabLayout tabs(SYMainActivity main) {
        return home(main).getView().findViewById(R.id.tabLayout);
    }

    /** The list with id in page once it shows rows (any number when rows is -1). */
    private static RecyclerView list(View page, int id, int rows) {
        RecyclerView list = page.findViewById(id);
        // With rows at -1 any non-zero count passes; with rows at 9, a list that reaches 8 or 10
        // waits out the 10 s and fails with "rows: 9".
        assertTrue("rows: " + rows, AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && (rows < 0 || list.getAdapter().getItemCount() == rows), 10000));
        return list;
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout, so the holder for position can be missing until
        // the next layout pass, which is why the wait follows.
        list.scrollToPosition(position);
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of the nested list with id inside view. */
    private static View first(View view, int id) {
        RecyclerView nested = view.findViewById(id);
        // The nested list lays out its rows after it is bound, so this waits for one attached
        // child and returns the first one attached.
        assertTrue(AppRun.waitFor(() -> nested.getChildCount() > 0, 5000));
        return nested.getChildAt(0);
    }

    /** Clicks the view with clickId in row and checks that it opens the game that row shows. */
    private void assertOpensShownGame(View row, int clickId) {
        // Takes the first text in the row that is a known game name; if the row shows none, the
        // assertion fails and prints all the row's texts.
        String name = texts(row).stream().filter(ids::containsKey).findFirst().orElse(null);
        assertNotNull(texts(row).toString(), name);
        (row.getId() == clickId ? row : row.findViewById(clickId)).performClick();
        // The started detail intent must exist, and its gameId must equal the id that readGames
        // recorded for the shown name.
        Intent detail = AppRun.started(GameDetailActivity.class);
        assertNotNull(name, detail);
        assertEquals(name, ids.get(name), detail.getStringExtra("gameId"));
    }

    /** The game names in the rows of a list, all rows visited. */
    private List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each position is scrolled into view through row, so rows beyond the screen count too; a
        // row with no known name adds nothing, so the result can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts(row(list, i)).stream().filter(ids::containsKey).findFirst().ifPresent(out::add);
        }
        return out;
    }

    /** Scrolls to the end and lets the scroll come to rest, as a user's swipe does. */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait's result is ignored, so a scroll that is still running after 5 s does not fail
        // here; the caller's own count check catches it.
        AppRun.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000);
    }

    /** Lets go of a pull on the refresh layout: its spinner then calls the refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener field and calls onRefresh directly, skipping the touch and
        // the spinner; this call does not set the layout's refreshing flag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void recommendPageShowsNineSectionsEachOpensItsGameAndPullReloads() throws Exception {
        SYMainActivity main = main();
        View page = page(main, 0);
        RecyclerView list = list(page, R.id.home_recyclerView, 9);
        // Under the banner: shortcuts, heavy, new, discount, live, boutique, recommended, guess-like.
        String[] heads = {"卡券福利", "重磅推荐", "新游推荐", "折扣专区", "直播专区", "精品游戏", "仙侠精选", "猜你喜欢"};
        // Row 0 is the banner, so section i sits at list row i + 1 and its first text is the
        // heading.
        for (int i = 0; i < 8; i++) assertEquals(heads[i], texts(row(list, i + 1)).get(0));
        assertOpensShownGame(row(list, 0).findViewById(R.id.banner_click), R.id.banner_click);
        // The heavy row is one clickable block, so the row itself is clicked; rows 5 and 6 both
        // hold a recyclerViewToday list.
        assertOpensShownGame(row(list, 2), R.id.home_adapter_heavy_rl);
        assertOpensShownGame(first(row(list, 3), R.id.new_games_game_recycler), R.id.home_new_games_img_iv);
        assertOpensShownGame(first(row(list, 4), R.id.recyclerViewZheKou), R.id.zhekou_game_item);
        assertOpensShownGame(first(row(list, 5), R.id.recyclerViewToday), R.id.rl_item_find_game_item);
        assertOpensShownGame(first(row(list, 6), R.id.recyclerViewToday), R.id.rl_item_find_game_item);
        View recommend = first(row(list, 7), R.id.recyclerView);
        assertOpensShownGame(recommend.findViewById(R.id.rl_recommends_first_item), R.id.rl_recommends_first_item);
        assertOpensShownGame(first(recommend, R.id.recycler_recommend), R.id.rl_item_find_game_item);
        // Only checks that the opened id is one the server knows, not which game it is.
        first(row(list, 8), R.id.recycler_like1).findViewById(R.id.like_item_game_icon).performClick();
        assertTrue(ids.containsValue(AppRun.started(GameDetailActivity.class).getStringExtra("gameId")));

        // The banners are gone on the server: a pull shows the page without them.
        server.route("bannerLists", p -> List.of());
        // With the banners routed to an empty list, the reloaded page drops the banner row, so
        // nine rows become eight.
        pull(page.findViewById(R.id.home_SwipeRefresh));
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 8, 10000));
    }

    @Test
    public void afterPullsTheGuessLikeRowsStillMoveOnePixelEvery20Ms() throws Exception {
        SYMainActivity main = main();
        RecyclerView list = list(page(main, 0), R.id.home_recyclerView, 9);
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter<?> shown = list.getAdapter();
            pull(page(main, 0).findViewById(R.id.home_SwipeRefresh));
            // A new adapter instance shows that the pull rebuilt the list; settled is also
            // required so that the next pull does not overlap this one.
            assertTrue(AppRun.waitFor(() -> list.getAdapter() != shown && AppRun.settled(), 10000));
        }
        RecyclerView likes = row(list, 8).findViewById(R.id.recycler_like1);
        int[] moved = {0};
        likes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Sums horizontal movement over every callback, and only callbacks after the
                // listener is added count.
                moved[0] += dx;
            }
        });
        // Over 1000 ms at one pixel every 20 ms the rows move at most 50 pixels; a total above 50
        // means they moved faster than that, and 0 means they did not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue("moved " + moved[0], moved[0] > 0 && moved[0] <= 50);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reboundRowsShowTheNewGamesTagAndNoEarlierGames() {
        SYMainActivity main = main();
        RecyclerView list = list(page(main, 0), R.id.home_recyclerView, 9);
        Gson gson = new Gson();
        // The heavy row bound again with its game first without a first tag, then with it.
        List<Map<String, Object>> heavy = (List<Map<String, Object>>) data(AppRun.post(server, "heavyGameLists", ""));
        // Binds row 2's holder by hand with data from the server, and the game's put returns the
        // old tag so it can be restored. Binding with an empty tag and then with the real tag
        // checks that the tag view comes back after it was hidden.
        BaseRecyclerViewHolder<Object> row = (BaseRecyclerViewHolder<Object>) list.getChildViewHolder(row(list, 2));
        Object tag = heavy.get(0).put("tag_one", "");
        // A round trip through JSON turns the raw maps into the HeavyGamesList type that the
        // holder expects.
        row.onBindView(gson.fromJson(gson.toJson(Map.of("list", heavy)), HeavyGamesList.class), 2);
        heavy.get(0).put("tag_one", tag);
        row.onBindView(gson.fromJson(gson.toJson(Map.of("list", heavy)), HeavyGamesList.class), 2);
        TextView tag1 = row.itemView.findViewById(R.id.heavy_game_tag1_tv);
        assertEquals(View.VISIBLE, tag1.getVisibility());
        assertEquals(tag, tag1.getText().toString());

        // A category that showed several games, bound again with one game: no list of others.
        View category = first(row(list, 7), R.id.recyclerView);
        // The first category keeps only one game after subList(0, 1), and its holder is bound
        // again with that data.
        Map<String, Object> first = ((List<Map<String, Object>>) data(AppRun.post(server, "indexTypeGameLists", ""))).get(0);
        first.put("game_list", ((List<Object>) first.get("game_list")).subList(0, 1));
        RecyclerView others = category.findViewById(R.id.recycler_recommend);
        ((BaseRecyclerViewHolder<RecommendBean>) ((RecyclerView) category.getParent()).getChildViewHolder(category)).onBindView(gson.fromJson(gson.toJson(first), RecommendBean.class), 0);
        // No adapter, or an empty one, both count as no list of other games.
        assertTrue(others.getAdapter() == null || others.getAdapter().getItemCount() == 0);
    }

    @Test
    public void newGamesLoadTheNextPageAtTheEndAndOpenTheGame() {
        SYMainActivity main = main();
        tabs(main).getTabAt(1).view.performClick();
        RecyclerView list = list(page(main, 1), R.id.recyclerView, 10);
        scrollToEnd(list);
        // The first page has 10 rows, and reaching the end loads the second, giving 20.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 20, 10000));
        List<String> names = names(list);
        assertEquals("星辰幻想", names.get(0));
        // Twenty distinct names means the second page repeats none of the first.
        assertEquals(20, new HashSet<>(names).size());
        assertOpensShownGame(row(list, 15), R.id.rl_item_find_game_item);
    }

    @Test
    public void serversOpeningTodayAndTomorrow() {
        // A later start: the "home" check answers "1", and the page loads all the same.
        server.route("checkFresh", p -> "1");
        // With the check routed to "1", main() still finds the 开服 list loaded.
        SYMainActivity main = main();
        tabs(main).getTabAt(2).view.performClick();
        TabLayout days = page(main, 2).findViewById(R.id.tabLayout);
        String[] titles = {"今日开服", "明日开服"};
        for (int day = 0; day < 2; day++) {
            days.getTabAt(day).view.performClick();
            assertEquals(titles[day], days.getTabAt(day).getText().toString());
            RecyclerView list = list(inner(page(main, 2), day), R.id.recycler_search_hot, -1);
            assertTrue(texts(row(list, 0)).get(0).matches("\\d\\d:\\d\\d"));
            // The date shown under each day is today plus day in MM-dd form; with day = 1 that is
            // tomorrow's month and day, and row 1's texts must include one that starts with it
            // followed by " 双线".
            String monthDay = java.time.LocalDate.now().plusDays(day).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd"));
            assertTrue(texts(row(list, 1)).stream().anyMatch(t -> t.startsWith(monthDay + " 双线")));
            assertOpensShownGame(row(list, 1), R.id.rl_item_find_game_item);
        }
    }

    @Test
    public void threeRankingBoards() {
        // A later start: the "home" check answers "1", and the page loads all the same.
        server.route("checkFresh", p -> "1");
        SYMainActivity main = main();
        tabs(main).getTabAt(3).view.performClick();
        TabLayout boards = page(main, 3).findViewById(R.id.tabLayout);
        // The hot and download boards start with the same game, and the new-games board starts
        // with another.
        String[] titles = {"热门榜", "下载榜", "新游榜"}, firsts = {"剑雨江湖", "剑雨江湖", "疯狂赛车"};
        for (int board = 0; board < 3; board++) {
            boards.getTabAt(board).view.performClick();
            assertEquals(titles[board], boards.getTabAt(board).getText().toString());
            RecyclerView list = list(inner(page(main, 3), board), R.id.recycler_search_hot, 20);
            assertEquals(firsts[board], ((TextView) row(list, 0).findViewById(R.id.item_game_name)).getText().toString());
            // Row 3 shows "4", so the rank numbers count from 1.
            assertEquals("4", ((TextView) row(list, 3).findViewById(R.id.tv_top_num)).getText().toString());
        }
        assertOpensShownGame(row(list(inner(page(main, 3), 2), R.id.recycler_search_hot, 20), 0), R.id.rl_item_find_game_item);
    }

    @Test
    public void liveGamesLoadTheNextPageWithoutRepeats() {
        SYMainActivity main = main();
        tabs(main).getTabAt(4).view.performClick();
        RecyclerView list = list(page(main, 4), R.id.recyclerView, 10);
        scrollToEnd(list);
        // The first page has 10 rows and the next adds 3; 13 distinct names means none of them
        // repeat.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 13, 10000));
        assertEquals(13, new HashSet<>(names(list)).size());
        assertOpensShownGame(row(list, 12), R.id.rl_item_find_game_item);
    }

    @Test
    public void discountAndBoutiqueMoreDialogs() {
        SYMainActivity main = main();
        RecyclerView home = list(page(main, 0), R.id.home_recyclerView, 9);
        // Each entry holds the home row index, the "more" button in that row, and the dialog's
        // close button.
        int[][] more = {{4, R.id.tv_zhekou_more, R.id.iv_back}, {6, R.id.tv_today_more, R.id.iv_title_bar_back}};
        String[] shown = {"[萌宠消消乐, 水果大作战, 方块跳跳, 海岛物语, 疯狂赛车]", "[青云问道, 武林豪侠, 天空之城, 蜀山仙缘, 梦幻西行, 九州天下, 御灵师]"};
        for (int i = 0; i < 2; i++) {
            row(home, more[i][0]).findViewById(more[i][1]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(i == 0 ? Item2ZheKouDialog.class : Item2JingPinDialog.class, dialog.getClass());
            RecyclerView list = list(dialog.getWindow().getDecorView(), R.id.recyclerView, -1);
            // Compares the names of every dialog row, in order, with the games expected in that
            // dialog.
            assertEquals(shown[i], names(list).toString());
            assertOpensShownGame(row(list, 1), R.id.rl_item_find_game_item);
            dialog.findViewById(more[i][2]).performClick();
            // Clicking the close button must dismiss the dialog, not just hide its content.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void shortcutsOpenWelfareVipTasksAndTheTutorialVideo() {
        // The login is stored before launch, so the shortcuts open their screens instead of the
        // login screen.
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, AppRun.login(server, "13800138000", "123456"));
        // Registers a 60000 ms media entry for the tutorial address, which ShadowMediaPlayer needs
        // before it can play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "video/tutorial.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SYMainActivity main = main();
        View shortcuts = row(list(page(main, 0), R.id.home_recyclerView, 9), 1);
        // The first shortcut switches the bottom tab to the welfare fragment, and the profile that
        // tab fetches is awaited before the home tab is used again.
        shortcuts.findViewById(R.id.home_navigation_1).performClick();
        assertTrue(AppRun.waitFor(() -> visible(main) instanceof GiftFragment3, 5000));
        main.findViewById(R.id.tab_group_1).performClick();
        // The VIP dialog shows the profile that the welfare tab fetched.
        assertTrue(AppRun.waitFor(() -> MinePresenter.getUserInfoByLocal() != null, 5000));

        // The VIP shortcut shows its dialog at once, and the dialog is dismissed so that later
        // checks of the latest dialog see a newer one.
        shortcuts.findViewById(R.id.home_navigation_2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserVipDialog);
        ShadowDialog.getLatestDialog().dismiss();

        shortcuts.findViewById(R.id.home_navigation_3).performClick();
        SYPluginActivity tasks = AppRun.next(main, SYPluginActivity.class).get();
        assertTrue(AppRun.waitFor(() -> texts(tasks.getWindow().getDecorView()).contains("每日签到"), 10000));

        shortcuts.findViewById(R.id.home_navigation_4).performClick();
        TutorialActivity tutorial = AppRun.next(main, TutorialActivity.class).get();
        VideoView player = tutorial.findViewById(R.id.game_video_player);
        assertTrue(AppRun.waitFor(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING, 10000));

        // Left before the video's address comes: the late answer starts no player.
        CountDownLatch held = new CountDownLatch(1);
        // Keeps the normal answer for dayTaskLists, then routes requests through a latch. Each
        // request waits up to 10 s and then returns the normal answer, or null if the latch was
        // never released.
        StandInServer.Answer dayTasks = server.answer("dayTaskLists");
        server.route("dayTaskLists", p -> held.await(10, TimeUnit.SECONDS) ? dayTasks.answer(p) : null);
        shortcuts.findViewById(R.id.home_navigation_4).performClick();
        ActivityController<TutorialActivity> left = AppRun.next(main, TutorialActivity.class);
        VideoView unplayed = left.get().findViewById(R.id.game_video_player);
        // The screen is paused, stopped and destroyed before the latch opens, so the held answer
        // arrives only after it is gone.
        left.pause().stop().destroy();
        held.countDown();
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        assertEquals(VideoView.STATE_IDLE, unplayed.getCurrentPlayState());
    }

    /**
     * Returns the first fragment in the main container that is added and not hidden, or null when
     * there is none.
     */
    private static android.app.Fragment visible(SYMainActivity main) {
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_group_007 && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /** To the category tab and back to home, as a user taps them. */
    private static void awayAndBack(SYMainActivity main) {
        main.findViewById(R.id.tab_group_2).performClick();
        assertTrue(AppRun.waitFor(() -> visible(main) instanceof FindFragment, 5000));
        main.findViewById(R.id.tab_group_1).performClick();
        assertTrue(AppRun.waitFor(() -> visible(main) instanceof HomeFragment22, 5000));
    }

    @Test
    public void shortcutsTwoToFourAskForLoginFirst() {
        // Without a login, each of shortcuts 2 to 4 starts the login screen, and the VIP dialog is
        // never shown.
        SYMainActivity main = main();
        View shortcuts = row(list(page(main, 0), R.id.home_recyclerView, 9), 1);
        for (int id : new int[]{R.id.home_navigation_2, R.id.home_navigation_3, R.id.home_navigation_4}) {
            shortcuts.findViewById(id).performClick();
            assertNotNull(AppRun.started(LoginActivity007.class));
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof UserVipDialog);
    }

    @Test
    public void pagingStopsAtTheLastShortPage() {
        Map<String, Object> pages = new HashMap<>();
        // Reads the server's first four pages of 10 before rerouting; any page past those gets an
        // empty list.
        for (int p = 1; p <= 4; p++) pages.put("" + p, data(AppRun.post(server, "dayGameLists", "page=" + p + "&limit=10")));
        // The server's threads add to this list while the test reads it, hence a copy-on-write
        // list.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.route("dayGameLists", p -> {
            asked.add(p.get("page"));
            return pages.getOrDefault(p.get("page"), Map.of("list", List.of()));
        });
        SYMainActivity main = main();
        tabs(main).getTabAt(1).view.performClick();
        RecyclerView list = list(page(main, 1), R.id.recyclerView, 10);
        // Each scroll to the end loads one more page: 20, 30, and then 32, because the fourth page
        // holds only 2 rows.
        for (int rows : new int[]{20, 30, 32}) {
            scrollToEnd(list);
            assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == rows, 10000));
        }
        scrollToEnd(list);
        assertTrue(AppRun.waitFor(AppRun::settled, 5000));
        assertEquals(32, list.getAdapter().getItemCount());
        // After the short page, another scroll to the end must not ask for page 5.
        assertFalse(asked.toString(), asked.contains("5"));
    }

    @Test
    public void aFailedNextPageOfNewOrLiveGamesIsAskedAgainAtTheNextScroll() {
        String[] paths = {"dayGameLists", "liveGameListMore"};
        for (String path : paths) {
            StandInServer.Answer answer = server.answer(path);
            boolean[] down = {true};
            // Page 2 fails once with an error; every request after that gets the normal answer.
            server.route(path, p -> {
                if (p.get("page").equals("2") && down[0]) {
                    down[0] = false;
                    throw new Exception("服务器繁忙");
                }
                return answer.answer(p);
            });
        }
        SYMainActivity main = main();
        // Each entry holds the tab index and the row count expected once page 2 loads: 20 for new
        // games and 13 for live games.
        for (int[] tab : new int[][]{{1, 20}, {4, 13}}) {
            tabs(main).getTabAt(tab[0]).view.performClick();
            RecyclerView list = list(page(main, tab[0]), R.id.recyclerView, 10);
            scrollToEnd(list);
            // The first scroll to the end meets the failure; scrolling back to the top and down
            // again must ask for page 2 again.
            assertTrue(AppRun.waitFor(AppRun::settled, 5000));
            list.scrollToPosition(0);
            assertTrue(AppRun.waitFor(() -> !list.canScrollVertically(-1), 5000));
            scrollToEnd(list);
            assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == tab[1], 10000));
        }
    }

    @Test
    public void checkFreshReloadsEveryPageFromItsFirstPageOnlyWhenItAnswersZero() {
        SYMainActivity main = main();
        tabs(main).getTabAt(1).view.performClick();
        RecyclerView newGames = list(page(main, 1), R.id.recyclerView, 10);
        scrollToEnd(newGames);
        assertTrue(AppRun.waitFor(() -> newGames.getAdapter().getItemCount() == 20, 10000));
        // The banners are emptied only now, so a reload would show up as eight recommend rows.
        RecyclerView recommend = list(page(main, 0), R.id.home_recyclerView, 9);
        server.route("bannerLists", p -> List.of());

        // Back from another tab with the same login: the check answers "1" and nothing reloads.
        awayAndBack(main);
        // Coming back with the same login reloads nothing: new games keep both pages and recommend
        // keeps nine rows.
        assertTrue(AppRun.waitFor(AppRun::settled, 5000));
        assertEquals(20, newGames.getAdapter().getItemCount());
        assertEquals(9, recommend.getAdapter().getItemCount());

        // Logged in meanwhile: "0", and every page loads again, the paged ones from page 1.
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, AppRun.login(server, "13800138000", "123456"));
        // After a login, the check answers "0": recommend reloads without banners, and new games
        // starts again from page 1 with 10 rows.
        awayAndBack(main);
        assertTrue(AppRun.waitFor(() -> recommend.getAdapter().getItemCount() == 8 && newGames.getAdapter().getItemCount() == 10, 10000));
    }

    @Test
    public void anEmptyLiveListRemovesTheLiveTabPageAndSection() {
        // An empty live list leaves four tabs and four pages, and the recommend page drops the
        // live section, giving 8 rows.
        server.route("liveGameList", p -> List.of());
        SYMainActivity main = main();
        assertEquals(4, tabs(main).getTabCount());
        assertEquals(4, ((ViewPager) home(main).getView().findViewById(R.id.home_viewPager)).getAdapter().getCount());
        list(page(main, 0), R.id.home_recyclerView, 8);
    }

    @Test
    public void nullLiveHeavyAndNewGameListsLeaveOnlyTheirSectionsOut() {
        // With the live, heavy and new-game lists answering null, the recommend page drops those
        // three sections, 9 to 6, and the live tab goes too.
        for (String path : new String[]{"liveGameList", "heavyGameLists", "newGameTopLists"}) server.route(path, p -> null);
        SYMainActivity main = main();
        list(page(main, 0), R.id.home_recyclerView, 6);
        assertEquals(4, tabs(main).getTabCount());
    }

    @Test
    public void aFailingSectionLeavesTheRecommendPageEmptyUntilAPullLoadsItAgain() throws Exception {
        // The server's heavy answer is saved first; while down is true, each heavy request fails.
        Object heavy = data(AppRun.post(server, "heavyGameLists", ""));
        boolean[] down = {true};
        server.route("heavyGameLists", p -> {
            if (down[0]) throw new Exception("服务器繁忙");
            return heavy;
        });
        SYMainActivity main = main();
        RecyclerView list = page(main, 0).findViewById(R.id.home_recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null, 10000));
        // One failing section leaves the recommend adapter set but with no rows at all.
        assertEquals(0, list.getAdapter().getItemCount());
        down[0] = false;
        // Once the section answers again, a pull reloads all nine rows.
        pull(page(main, 0).findViewById(R.id.home_SwipeRefresh));
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 9, 10000));
    }
}
