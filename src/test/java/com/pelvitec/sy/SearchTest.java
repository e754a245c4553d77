/*
 * Drives the game search screen through its UI against the test server and checks what it shows
 * against the server's own answers. openSearch goes from the home tab's search bar to
 * SearchActivity. page and list poll the fragment manager until the wanted page is on screen, and
 * then until its list holds an exact number of rows. search types a word and taps the search icon.
 * games and history query the server directly, so the expected values do not come from the screen
 * under test. Every wait has a timeout, so a page that never comes fails an assertion instead of
 * hanging the run.
 */
package com.pelvitec.sy;

import static com.pelvitec.sy.FindTest.count;
import static com.pelvitec.sy.FindTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.search.SearchActivity;
import com.pelvitec.sy.plugin.search.SearchHomeFragment;
import com.pelvitec.sy.plugin.search.SearchListFragment1;
import com.pelvitec.sy.plugin.search.SearchListFragment2;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The search landing, the suggestions while typing, the results. */
public class SearchTest extends AppTest {

    /** The search screen, opened from the home tab's search bar. */
    private static SearchActivity openSearch() {
        // Starts from a fresh main screen each time, so a second call after finish() opens a new
        // search screen rather than reusing the old one.
        Activity main = AppRun.launchToMain().get();
        main.findViewById(R.id.rl_search_game).performClick();
        // AppRun.next looks for the activity that the click started, so the click has to come
        // first.
        return AppRun.next(main, SearchActivity.class).get();
    }

    /** The view of the page of that type once it shows. */
    private static View page(SearchActivity search, Class<? extends Fragment> type) {
        // A one-slot array carries the found view out of the lambda, which can only capture
        // effectively final locals.
        View[] view = new View[1];
        assertTrue(type.getSimpleName(), AppRun.waitFor(() -> {
            // Every poll rescans all fragments. Pages that are hidden or have no view yet are
            // skipped, so only the page actually on screen counts. If several match, the last one
            // in the list wins.
            for (Fragment f : search.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && !f.isHidden() && f.getView() != null) view[0] = f.getView();
            }
            return view[0] != null;
        }, 5000));
        // Non-null here, because the assertion above only passes once the slot is filled.
        return view[0];
    }

    /** The list of the page of that type, once it holds n rows. */
    private static RecyclerView list(SearchActivity search, Class<? extends Fragment> type, int n) {
        // The home page keeps its rows in the history list, while both result pages use the game
        // list id.
        RecyclerView list = page(search, type).findViewById(type == SearchHomeFragment.class ? R.id.rv_search_history : R.id.rv_search_game_list);
        // The count must equal n exactly, not reach at least n. A list that overshoots also fails
        // once the 10 s run out.
        assertTrue(AppRun.waitFor(() -> count(list) == n, 10000));
        return list;
    }

    /**
     * The text is set before the tap because the search icon reads the field; with an empty field
     * the emptyQuery test gets a refusal toast instead.
     */
    private static void search(SearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.et_search_game)).setText(key);
        search.findViewById(R.id.iv_search_search).performClick();
    }

    /** The games in the data of a server answer, a list or a page's list. */
    private static List<Map<String, Object>> games(String answer) {
        // The data member is either the array itself or an object whose list member holds it.
        // Unwrapping the object case lets both answer shapes parse into the same list of maps.
        JsonElement data = JsonParser.parseString(answer).getAsJsonObject().get("data");
        if (data.isJsonObject()) data = data.getAsJsonObject().get("list");
        return new Gson().fromJson(data, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static String history(String token) {
        // Returns the raw JSON text, so callers check it by substring, including the order of
        // entries.
        return AppRun.post(AppRun.server, "user/getGameSelectHistory", "token=" + token);
    }

    @Test
    public void hotGamesInPagesHistoryTagsSearchTheirWordAndDeleteClearsThem() {
        // Logs in through the server and stores the token, so the app's own requests run as that
        // user.
        String token = AppRun.login(server, "13800138000", "123456");
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, token);
        // Two searches made through the server build the history; the newer one comes first, so
        // the tags read 剑雨 then 龙城.
        AppRun.post(server, "selectGame", "token=" + token + "&keywords=龙城");
        AppRun.post(server, "selectGame", "token=" + token + "&keywords=剑雨");
        List<Object> hot = new ArrayList<>();
        // The expected hot names come from the server in its order, for comparison with the pager.
        for (Map<String, Object> game : games(AppRun.post(server, "selectHotGame", ""))) hot.add(game.get("game_name"));

        SearchActivity search = openSearch();
        ViewPager pages = page(search, SearchHomeFragment.class).findViewById(R.id.vp_home_bang);
        assertTrue(AppRun.waitFor(() -> pages.getAdapter() != null, 10000));
        // Three games per page, rounded up: for example, 7 hot games give (7 + 2) / 3 = 3 pages.
        assertEquals((hot.size() + 2) / 3, pages.getAdapter().getCount());
        RecyclerView first = pages.getChildAt(0).findViewById(R.id.recycler_search_hot);
        assertEquals(hot.subList(0, 3), rows(first, R.id.item_game_name));
        // The three rows of a page fit the pager.
        assertTrue(first.getChildAt(2).getBottom() <= pages.getHeight());
        // Tapping a hot game's row opens that game's detail screen.
        first.getChildAt(0).findViewById(R.id.rl_item_find_game_item).performClick();
        assertTrue(AppRun.started(GameDetailActivity.class) != null);

        RecyclerView tags = list(search, SearchHomeFragment.class, 2);
        assertEquals(List.of("剑雨", "龙城"), rows(tags, R.id.item_search_game_name));
        // The second tag is 龙城. Tapping it searches that word, and the result page then holds 3
        // games whose names all contain it.
        tags.getChildAt(1).findViewById(R.id.item_search_hot_item).performClick();
        RecyclerView found = list(search, SearchListFragment2.class, 3);
        assertTrue(rows(found, R.id.item_game_name).stream().allMatch(name -> name.contains("龙城")));
        // Searching 龙城 again moves it ahead of 剑雨 in the server's history. The check is polled
        // because the record may arrive after the results show.
        assertTrue(AppRun.waitFor(() -> history(token).contains("\"龙城\"},{\"content\":\"剑雨\""), 5000));

        search.finish();
        search = openSearch();
        // A new search screen loads the history from the server, so it still shows both words.
        list(search, SearchHomeFragment.class, 2);
        // The delete control empties the list on screen and, as the next check shows, on the
        // server too.
        search.findViewById(R.id.tv_search_history_delete).performClick();
        list(search, SearchHomeFragment.class, 0);
        assertTrue(history(token).contains("\"data\":[]"));
    }

    @Test
    public void theSearchScreenComesBackWithItsPagesAfterItIsRecreated() {
        // The controller is kept, not just the activity, so the test can recreate the screen
        // later.
        Activity main = AppRun.launchToMain().get();
        main.findViewById(R.id.rl_search_game).performClick();
        ActivityController<SearchActivity> screen = AppRun.next(main, SearchActivity.class);
        ((EditText) screen.get().findViewById(R.id.et_search_game)).setText("GM");
        list(screen.get(), SearchListFragment1.class, 4);
        search(screen.get(), "剑雨");
        list(screen.get(), SearchListFragment2.class, 2);

        // The restored pages load their lists too, and a search still shows its results.
        screen.recreate();
        // Waits for the app to settle, so the restored pages finish loading before the next search
        // is typed.
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        search(screen.get(), "传奇");
        // 10 rows: the first page of the 11 传奇 games traced in the paging test.
        list(screen.get(), SearchListFragment2.class, 10);
    }

    @Test
    public void suggestionsHighlightTheTypedTextAndListSameNameGamesUnderTheirHeader() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search_game)).setText("GM");
        RecyclerView list = list(search, SearchListFragment1.class, 4);
        // Suggestion rows are TextViews themselves, so AppRun.texts reads them straight from the
        // list, in order.
        assertEquals(List.of("龙城霸业(GM版)", "同名游戏", "龙城霸业", "龙城霸业(满V版)"), AppRun.texts(list));
        Spanned match = (Spanned) ((TextView) list.getChildAt(0)).getText();
        // The typed text must be marked by exactly one foreground-colour span, and it must cover
        // just the characters G and M.
        ForegroundColorSpan[] red = match.getSpans(0, match.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("GM", match.subSequence(match.getSpanStart(red[0]), match.getSpanEnd(red[0])).toString());
        CharSequence same = ((TextView) list.getChildAt(2)).getText();
        // The third row is a same-name game listed under its header. It is either plain text or a
        // Spanned without any colour span.
        assertTrue(!(same instanceof Spanned) || ((Spanned) same).getSpans(0, same.length(), ForegroundColorSpan.class).length == 0);

        list.getChildAt(2).performClick();
        // Its detail screen receives that row's game id as the string "1".
        assertEquals("1", AppRun.started(GameDetailActivity.class).getStringExtra("gameId"));
    }

    @Test
    public void emptyQueryRefusedAndResultsPagedAndANewQueryStartsAgain() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.iv_search_search).performClick();
        assertEquals("请输入想要找的内容", ShadowToast.getTextOfLatestToast());
        page(search, SearchHomeFragment.class);

        // 传奇 finds 11 games: a page of 10, then the last one.
        search(search, "传奇");
        RecyclerView results = list(search, SearchListFragment2.class, 10);
        // Scrolling to the 10th row, the last loaded, asks for the next page. The count then
        // reaches 11, and list waits for exactly that.
        results.smoothScrollToPosition(9);
        list(search, SearchListFragment2.class, 11);
        // Searching the same word again starts over at page one: 10 rows, not 21.
        search(search, "传奇");
        list(search, SearchListFragment2.class, 10);
    }

    @Test
    public void noResultShowsTheEmptyViewAndALaterHitShowsTheListAgain() {
        SearchActivity search = openSearch();
        // With no history, its title is hidden.
        assertEquals(View.GONE, page(search, SearchHomeFragment.class).findViewById(R.id.search_history_title).getVisibility());
        search(search, "无此游戏");
        View results = page(search, SearchListFragment2.class);
        // A search with no hits shows the empty view and hides the list.
        assertTrue(AppRun.waitFor(() -> results.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, results.findViewById(R.id.rv_search_game_list).getVisibility());

        search(search, "剑雨");
        RecyclerView found = list(search, SearchListFragment2.class, 2);
        // A later hit turns the list back on and hides the empty view again.
        assertTrue(AppRun.waitFor(() -> found.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, results.findViewById(R.id.empty_view).getVisibility());
        assertTrue(rows(found, R.id.item_game_name).containsAll(List.of("剑雨江湖", "剑雨江湖(BT版)")));
    }
}
