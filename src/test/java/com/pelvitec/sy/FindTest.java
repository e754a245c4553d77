package com.pelvitec.sy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.find.FindFragment;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The category tab, its categories and each category's games, paged. */
public class FindTest extends AppTest {

    /** The texts that the laid-out rows of a list show in the view with that id. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The list scrolls to its last row and stops there. */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(count(list) - 1);
    }

    /** A finger pulls the view down from its top and lets go. */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 25; y <= 1200; y += 25) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
    }

    /**
     * The swipe-refresh spinner's animation ends, as its next drawn frame would end it: Robolectric
     * draws no frames, so the spinner view's own end hook (public there) is called.
     */
    static void endSpinner(ViewGroup v) throws Exception {
        for (int i = 0; i < v.getChildCount(); i++) {
            for (Method end : v.getChildAt(i).getClass().getMethods()) {
                if (!end.getName().equals("onAnimationEnd") || end.getParameterCount() > 0) continue;
                end.setAccessible(true);
                end.invoke(v.getChildAt(i));
            }
        }
    }

    /** The category tab's view, opened from the main screen's tab bar. */
    private static View findTab() {
        SYMainActivity main = AppRun.launchToMain().get();
        main.findViewById(R.id.tab_group_2).performClick();
        Fragment[] tab = new Fragment[1];
        AppRun.waitFor(() -> (tab[0] = main.getFragmentManager().findFragmentById(R.id.home_group_007)) instanceof FindFragment
                && tab[0].getView() != null, 5000);
        return tab[0].getView();
    }

    @Test
    public void categoriesAllFirstGamesPagedPerCategoryAndPullToRefresh() throws Exception {
        View tab = findTab();
        RecyclerView types = tab.findViewById(R.id.rv_find_game_types);
        RecyclerView games = tab.findViewById(R.id.rv_find_game_list);
        assertTrue(AppRun.waitFor(() -> count(types) == 7 && count(games) == 10, 10000));
        // The resume's fresh check reloads page 1 once more.
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        assertEquals(List.of("全部", "角色", "传奇", "卡牌", "仙侠", "策略", "休闲"), rows(types, R.id.item_find_game_types));
        assertEquals(View.VISIBLE, types.getChildAt(0).findViewById(R.id.iv_find_game_types).getVisibility());

        scrollToEnd(games);
        assertTrue(AppRun.waitFor(() -> count(games) == 20, 10000));
        games.scrollToPosition(0);
        assertTrue(AppRun.waitFor(() -> !games.canScrollVertically(-1), 5000));
        pullDown(tab.findViewById(R.id.find_game_list_sr));
        // Letting go stops the list's scroll too, which asks for the next full page first.
        assertTrue(AppRun.waitFor(() -> count(games) == 30, 10000));
        endSpinner(tab.findViewById(R.id.find_game_list_sr));
        assertTrue(AppRun.waitFor(() -> count(games) == 10, 10000));

        types.getChildAt(3).findViewById(R.id.item_find_game_types).performClick();
        assertTrue(AppRun.waitFor(() -> count(games) == 4, 10000));
        assertEquals(List.of("卡牌", "卡牌", "卡牌", "卡牌"), rows(games, R.id.item_game_type_name));
        assertEquals(View.VISIBLE, types.getChildAt(3).findViewById(R.id.iv_find_game_types).getVisibility());
        assertEquals(View.GONE, types.getChildAt(0).findViewById(R.id.iv_find_game_types).getVisibility());
    }

    @Test
    public void aFailingListShowsNoGames() {
        server.route("gameCategoryLists", p -> {
            throw new IllegalStateException("服务器繁忙");
        });
        View tab = findTab();
        View none = tab.findViewById(R.id.view_title);
        assertTrue(AppRun.waitFor(() -> none.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, tab.findViewById(R.id.rv_find_game_list).getVisibility());
    }
}
