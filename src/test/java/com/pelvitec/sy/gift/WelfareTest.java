package com.pelvitec.sy.gift;

import static com.pelvitec.sy.AppRun.dialog;
import static com.pelvitec.sy.mine.LoginTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.gift.GiftDefaultFragment;
import com.pelvitec.sy.plugin.gift.GiftFragment;
import com.pelvitec.sy.plugin.gift.GiftFragment2;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.gift.news.NewUserDialog;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.NameVerifyDialog;
import com.pelvitec.sy.plugin.pay.Pay007Dialog;
import com.pelvitec.sy.plugin.pay.Pay7BConfirmDialog;
import com.pelvitec.sy.plugin.pay.PayQrCodeDialog;
import com.pelvitec.sy.plugin.vip.UserVipDialog;
import com.pelvitec.sy.plugin.vip.VipLevelDialog;
import com.pelvitec.sy.plugin.widget.banner.PluginBannerView;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;

/** The welfare tab, its card offers and the screens behind it. */
public class WelfareTest extends AppTest {

    /** The main screen of a user who logged in on an earlier run: the app keeps the token. */
    static SYMainActivity loggedIn(String account, String password) {
        // The token from a direct server login is written to preferences before `launchToMain`, so
        // the main screen starts already logged in and never shows the login screen.
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, AppRun.login(AppRun.server, account, password));
        return AppRun.launchToMain().get();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shows(View root, String text) {
        return AppRun.texts(root).contains(text);
    }

    /** The welfare tab, once its card offers and the rest of its answers (profile, tips) have come. */
    static View welfare(SYMainActivity main) {
        // Switches to the welfare tab, then waits because its offers arrive asynchronously. The
        // buy button only starts with "￥" once the card answer has been applied, and
        // `AppRun.settled()` covers the profile and tips requests that come with it.
        main.findViewById(R.id.tab_group_3).performClick();
        View root = main.getWindow().getDecorView();
        // The null check comes first so `text` is not called before the tab's layout exists.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.gift_default_by_bt) != null
                && text(root, R.id.gift_default_by_bt).startsWith("￥") && AppRun.settled(), 5000));
        return root;
    }

    /** The plugin screen that a click on view id in root starts. */
    static SYPluginActivity open(Activity from, View root, int id) {
        // The click is expected to start a SYPluginActivity, which `AppRun.next` picks up from
        // `from`.
        root.findViewById(id).performClick();
        return AppRun.next(from, SYPluginActivity.class).get();
    }

    /** Row pos of a list, once it is laid out. */
    static View row(View root, int list, int pos) {
        RecyclerView rv = root.findViewById(list);
        // A RecyclerView binds its rows after layout, so the holder for pos is null until then;
        // the wait fails the test after 5 s.
        assertTrue(AppRun.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null, 5000));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void clickLink(TextView view, String word) {
        // Waits until the text is Spanned and a ClickableSpan covers the first character of word,
        // because links are applied after the text arrives.
        assertTrue(AppRun.waitFor(() -> view.getText() instanceof Spanned && ((Spanned) view.getText()).getSpans(
                view.getText().toString().indexOf(word), view.getText().toString().indexOf(word) + 1, ClickableSpan.class).length > 0, 5000));
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(word);
        // Calls the span's onClick directly, since `performClick` on the TextView would not reach
        // a span.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    static void assertServiceOpens(Runnable click) {
        // The reset clears older toasts, so the assertion only passes if this click produced the
        // toast.
        ShadowToast.reset();
        click.run();
        assertEquals("在线客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offersTipsSelectAndBuyWithTheWalletBalance() {
        SYMainActivity main = loggedIn("13800138000", "123456");
        View tab = welfare(main);
        assertEquals("玩家8000", text(tab, R.id.gift_default_user_name_tv));
        assertEquals("您还未开通尊享卡", text(tab, R.id.gift_default_user_state_tv));
        assertEquals("月卡", text(tab, R.id.gift_default_day_1_tv));
        assertEquals("18", text(tab, R.id.gift_default_money_1_tv));
        assertEquals("价值 ￥1188", text(tab, R.id.gift_default_origin_money_3_tv));
        assertEquals("￥60.00 立即购买", text(tab, R.id.gift_default_by_bt));
        assertTrue(shows(row(tab, R.id.tips_recyclerView, 0), "玩家139****1234 完成签到，获得5个7币"));
        RecyclerView tips = tab.findViewById(R.id.tips_recyclerView);
        // The ticker is expected to scroll on its own from row 0 to row 1; the longer 10 s wait
        // leaves room for its scroll interval.
        assertTrue(AppRun.waitFor(() -> ((LinearLayoutManager) tips.getLayoutManager()).findFirstVisibleItemPosition() == 1, 10000));

        // Selecting the first card moves the buy price from the default ￥60.00 to ￥18.00 and fills
        // the "月卡包含" description.
        tab.findViewById(R.id.gift_default_select_one).performClick();
        assertEquals("￥18.00 立即购买", text(tab, R.id.gift_default_by_bt));
        assertEquals("月卡包含", text(tab, R.id.gift_default_day_tv));
        assertTrue(text(tab, R.id.gift_default_day_dest_tv).contains("30天内每日领取10福利币"));

        tab.findViewById(R.id.gift_default_by_bt).performClick();
        Dialog pay = dialog(Pay007Dialog.class);
        assertEquals("月卡", text(pay.getWindow().getDecorView(), R.id.tv_title_bar_title));
        assertEquals("18.00", text(pay.getWindow().getDecorView(), R.id.tv_9b_pay_amount));
        assertEquals("余额：128.00", text(pay.getWindow().getDecorView(), R.id.tv_9b_pay_7b_yue));
        // Paying by balance opens a confirm dialog; only its confirm button sends the order.
        pay.findViewById(R.id.tv_9b_pay_7b).performClick();
        dialog(Pay7BConfirmDialog.class).findViewById(R.id.qibi_to_pay).performClick();
        assertTrue(AppRun.waitFor(() -> !pay.isShowing(), 5000));
        assertTrue(AppRun.waitFor(() -> text(tab, R.id.gift_default_user_state_tv).equals("VIP剩余30天"), 5000));
        // Bought once: the first-purchase price is gone.
        assertTrue(AppRun.waitFor(() -> text(tab, R.id.gift_default_money_1_tv).equals("30"), 5000));

        // Bought again, though the profile's refresh after it fails: the dialog closes all the same.
        server.route("user/userInfo", p -> {
            throw new IllegalStateException("网络错误");
        });
        tab.findViewById(R.id.gift_default_select_one).performClick();
        tab.findViewById(R.id.gift_default_by_bt).performClick();
        Dialog again = dialog(Pay007Dialog.class);
        // The second purchase is charged 30.00, the non-first-purchase price that replaced 18
        // above.
        assertEquals("30.00", text(again.getWindow().getDecorView(), R.id.tv_9b_pay_amount));
        again.findViewById(R.id.tv_9b_pay_7b).performClick();
        dialog(Pay7BConfirmDialog.class).findViewById(R.id.qibi_to_pay).performClick();
        assertTrue(AppRun.waitFor(() -> !again.isShowing(), 5000));
    }

    @Test
    public void aSingleCardOfferIsSelectedAndTheEmptySlotsTakeTaps() {
        // Keeps the original card answer so the new route can trim it. `subList(0, 1)` leaves just
        // the first card, and it throws if that answer is empty.
        StandInServer.Answer cards = server.answer("vipCardInfo");
        server.route("vipCardInfo", p -> ((List<?>) cards.answer(p)).subList(0, 1));
        SYMainActivity main = loggedIn("13800138000", "123456");
        View tab = welfare(main);
        // With only one card, that card is selected by default and the button shows its ￥18.00
        // price.
        assertEquals("￥18.00 立即购买", text(tab, R.id.gift_default_by_bt));
        // Tapping a slot that has no card must not throw.
        tab.findViewById(R.id.gift_default_select_tow).performClick();
        // The older card page, built as a view, takes the same answer.
        GiftDefaultFragment page = new GiftDefaultFragment(main);
        assertTrue(AppRun.waitFor(() -> text(page, R.id.gift_default_by_bt).equals("￥18.00 立即购买"), 5000));
        page.findViewById(R.id.gift_default_select_three).performClick();
    }

    /** Whether page's tips ticker has its next step pending. */
    static boolean ticking(Object page) {
        try {
            // Reads the private `mHandler` and `scrollRunnable` fields. `getDeclaredField` looks
            // only at the page's own class, so fields declared on a superclass would not be found.
            Field handler = page.getClass().getDeclaredField("mHandler"), step = page.getClass().getDeclaredField("scrollRunnable");
            handler.setAccessible(true);
            step.setAccessible(true);
            // `Handler.hasCallbacks` reports whether the scroll step is still posted, which is how
            // a running ticker shows itself.
            return ((Handler) handler.get(page)).hasCallbacks((Runnable) step.get(page));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError, so callers need no throws clause
            // and the test fails clearly.
            throw new AssertionError(e);
        }
    }

    @Test
    public void tipsTickersStopWithTheMainScreenAndTheOlderPageHasItsCardTabs() {
        // Keeps the controller so the test can later drive the main screen through pause, stop and
        // destroy.
        ActivityController<SYMainActivity> controller = AppRun.launchToMain();
        SYMainActivity main = controller.get();
        welfare(main);
        Fragment tab = null;
        // Picks the GiftFragment3 that the welfare tab added. If none is found, tab stays null and
        // `ticking` fails on it.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof GiftFragment3) tab = f;
        }
        // The older gift pages, on the same screen.
        GiftFragment2 older = new GiftFragment2(main);
        GiftFragment oldest = new GiftFragment();
        // `commitNow` adds both pages synchronously, so their views exist for the tab check on the
        // next line.
        main.getFragmentManager().beginTransaction().add(R.id.home_group_007, older).add(R.id.home_group_007, oldest).commitNow();
        assertEquals("特权季卡", ((TabLayout) older.getView().findViewById(R.id.gift_tabLayout)).getTabAt(1).getText().toString());
        for (Object page : new Object[]{tab, older, oldest}) {
            // Each ticker starts asynchronously after its tips load, so the test waits for each
            // one.
            assertTrue(AppRun.waitFor(() -> ticking(page), 5000));
        }
        // After destroy, every page must have removed its pending scroll step. The check has no
        // wait, so removal must happen within the lifecycle calls.
        controller.pause().stop().destroy();
        for (Object page : new Object[]{tab, older, oldest}) assertFalse(ticking(page));
    }

    @Test
    public void anOutsidePaymentShowsItsQrCodeAndStaysUnpaid() {
        // Counts order-status requests while still returning the original unpaid answer.
        AtomicInteger polls = new AtomicInteger();
        StandInServer.Answer unpaid = server.answer("pay/queryOrder");
        server.route("pay/queryOrder", p -> {
            polls.incrementAndGet();
            return unpaid.answer(p);
        });
        View tab = welfare(loggedIn("13800138000", "123456"));
        tab.findViewById(R.id.gift_default_by_bt).performClick();
        Dialog pay = dialog(Pay007Dialog.class);
        // `tv_toPay` picks the outside payment, which opens the QR code dialog on top of the pay
        // dialog.
        pay.findViewById(R.id.tv_toPay).performClick();
        Dialog qr = dialog(PayQrCodeDialog.class);
        assertEquals("支付宝扫码支付", text(qr.getWindow().getDecorView(), R.id.jy_btn_tv_back));
        assertNotNull(((ImageView) qr.findViewById(R.id.jy_iv_pay_QrCode)).getDrawable());
        // The dialog asks every 1.5 s: twice answered unpaid, it still shows.
        assertTrue(AppRun.waitFor(() -> polls.get() >= 2 && AppRun.settled(), 10000));
        // Neither dialog closes on an unpaid answer.
        assertTrue(qr.isShowing() && pay.isShowing());
        // The profile state is unchanged, since nothing was paid.
        assertEquals("您还未开通尊享卡", text(tab, R.id.gift_default_user_state_tv));
        qr.dismiss(); // stops its polling
    }

    @Test
    public void buyingNeedsARealNameAndAnAdult() throws Exception {
        // Registers a new phone directly against the server, bypassing the UI, so the account has
        // no real name yet.
        AppRun.post(server, "user/sendSms", "phone=13900002222");
        String body = AppRun.post(server, "user/phoneRegisterLogin", "phone=13900002222&code=" + server.smsCode("13900002222"));
        // The regex keeps only the token value from the JSON body. If the body has no token field,
        // the whole body is stored as the token.
        String token = body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, token);
        SYMainActivity main = AppRun.launchToMain().get();
        View tab = welfare(main);
        tab.findViewById(R.id.gift_default_by_bt).performClick();
        // With no real name on the account, buying opens the name-verify dialog instead of the pay
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NameVerifyDialog);

        // Verified as a minor (born ten years ago): no card for sale.
        String id = "110101" + (LocalDate.now().getYear() - 10) + "0101001";
        // Each digit is multiplied by its weight and the sum is taken mod 11 to index the
        // check-character table. For example, a remainder of 2 appends 'X'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        id += "10X98765432".charAt(sum % 11);
        // Verifies the real name at the server directly; the app only learns the age status when
        // it next refreshes the profile.
        AppRun.post(server, "user/realNameVerify", "token=" + token + "&real_name=李四&id_card=" + id);
        // Leaving the tab lets the next `welfare` call return to it and trigger a refresh.
        main.findViewById(R.id.tab_group_1).performClick();
        // Back on the tab a while later: it refreshes the profile at most once a second.
        Field lastRefresh = GiftFragment3.class.getDeclaredField("mLastRefresh");
        lastRefresh.setAccessible(true);
        // Setting `mLastRefresh` to 0 makes the last refresh look long past, so the one-second
        // throttle lets the refresh through.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof GiftFragment3) lastRefresh.setLong(f, 0);
        }
        welfare(main);
        // Waits until the locally stored profile carries the age status from the refreshed answer.
        assertTrue(AppRun.waitFor(() -> MinePresenter.getUserInfoByLocal().getAge_status() == 3, 5000));
        // LoginTest's `toastOf` clears ToastUtil's throttle first, so the refusal toast is not
        // dropped.
        assertEquals("暂不支持未成年人充值", toastOf(() -> tab.findViewById(R.id.gift_default_by_bt).performClick()));
    }

    @Test
    public void newUserCardShowsAndIsClaimedOnce() {
        View tab = welfare(loggedIn("13800138000", "123456"));
        // `gift_xinren` opens the new-user dialog, which loads its own content.
        tab.findViewById(R.id.gift_xinren).performClick();
        Dialog card = dialog(NewUserDialog.class);
        View root = card.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> text(root, R.id.tv_vip_intro).equals("新用户专享3天会员"), 5000));
        // The page fills the screen, as its layout means.
        assertTrue(AppRun.waitFor(() -> root.getWidth() == tab.getWidth() && root.getHeight() == tab.getHeight(), 5000));
        assertEquals("一键领取", text(root, R.id.gift_news_coupon_lingqu));
        assertEquals("满30元可用", text(root, R.id.gift_news_coupon_content_2));
        // The reward list is a RecyclerView, so row 3 is waited for before its texts are read.
        assertTrue(shows(row(root, R.id.gift_recyclerView, 3), "3天VIP"));

        // Reset so the success toast checked below comes from the claim click.
        ShadowToast.reset();
        root.findViewById(R.id.gift_news_coupon_lingqu).performClick();
        assertTrue(AppRun.waitFor(() -> text(root, R.id.gift_news_coupon_lingqu).equals("已领取"), 5000));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Closing the dialog should leave the tab showing the three-day VIP state from the claim.
        card.dismiss();
        assertTrue(AppRun.waitFor(() -> text(tab, R.id.gift_default_user_state_tv).equals("VIP剩余3天"), 5000));
    }

    @Test
    public void cardRulesLinkToTheCardGamesWhichSearch() {
        SYMainActivity main = loggedIn("13800138000", "123456");
        SYPluginActivity rules = open(main, welfare(main), R.id.gift_rule_tv);
        TextView content = rules.findViewById(R.id.card_desc_content_tv);
        // The rules text arrives as HTML and is turned into spans, so the test waits for both the
        // Spanned type and the link text.
        assertTrue(AppRun.waitFor(() -> content.getText() instanceof Spanned && content.getText().toString().contains("查看可用游戏"), 5000));
        assertEquals(View.GONE, rules.findViewById(R.id.card_desc_title_tv).getVisibility());
        clickLink(content, "可用游戏");
        SYPluginActivity games = AppRun.next(rules, SYPluginActivity.class).get();
        RecyclerView list = games.findViewById(R.id.card_search_game_rv);
        // The unfiltered game list is expected to hold 12 entries.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 12, 5000));
        // A failed search hides the list; the next search that finds games shows it again.
        StandInServer.Answer games604 = server.answer("vipCardGame");
        // This route fails exactly once: on its first call it puts the saved answer back, then
        // throws, so the next search succeeds.
        server.route("vipCardGame", p -> {
            server.route("vipCardGame", games604);
            throw new IllegalStateException("网络异常");
        });
        games.findViewById(R.id.card_search_game_search_tv).performClick();
        assertTrue(AppRun.waitFor(() -> list.getVisibility() == View.GONE, 5000));
        ((TextView) games.findViewById(R.id.card_search_game_to_search_et)).setText("剑雨");
        games.findViewById(R.id.card_search_game_search_tv).performClick();
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(shows(row(games.getWindow().getDecorView(), R.id.card_search_game_rv, 0), "剑雨江湖"));
        // The clear icon empties the keyword and searches again, bringing back all 12 games.
        games.findViewById(R.id.card_search_game_edit_clear_iv).performClick();
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 12, 5000));
    }

    @Test
    public void cardRulesWithoutOneOfTheirLinkWordsStillShow() {
        // The rules HTML contains only the customer-service link word, not the games one, so the
        // page must still show and link the word that is present.
        server.route("vipCardTips", p -> Map.of("str", "<p>会员卡可在指定游戏中使用；如有疑问请<b>联系客服</b>。</p>",
                "click_one_key", "可用游戏", "click_two_key", "联系客服"));
        // Started without a stored token, so the rules page must work while logged out.
        SYMainActivity main = AppRun.launchToMain().get();
        SYPluginActivity rules = open(main, welfare(main), R.id.gift_rule_tv);
        assertServiceOpens(() -> clickLink(rules.findViewById(R.id.card_desc_content_tv), "联系客服"));
    }

    @Test
    public void vipLevelDialogShowsTheNextLevelAndItsPrivileges() {
        SYMainActivity main = loggedIn("13800138000", "123456");
        // `tab_group_4` is the mine tab. Its nickname appearing shows the profile has loaded
        // before the VIP dialog is opened.
        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(AppRun.waitFor(() -> shows(main.getWindow().getDecorView(), "玩家8000"), 5000));
        main.findViewById(R.id.mine_vip_group).performClick();
        Dialog vip = dialog(UserVipDialog.class);
        View root = vip.getWindow().getDecorView();
        // The dialog computes the remaining growth from the profile; the wait covers its
        // asynchronous fill.
        assertTrue(AppRun.waitFor(() -> shows(root, "升级VIP4还需720成长值"), 5000));
        assertTrue(shows(root, "当前成长值1280"));
        assertEquals(3, ((PluginBannerView) root.findViewById(R.id.vipPager)).getViewPager().getCurrentItem());
        root.findViewById(R.id.user_vip_tips).performClick();
        ImageView intro = dialog(VipLevelDialog.class).findViewById(R.id.vip_privilege_intro);
        // A width above zero means the privilege image is both loaded and laid out.
        assertTrue(AppRun.waitFor(() -> intro.getDrawable() != null && intro.getWidth() > 0, 5000));
    }

    @Test
    public void customerServiceOpensFromRulesDetailMineAndVip() {
        SYMainActivity main = loggedIn("13800138000", "123456");
        SYPluginActivity rules = open(main, welfare(main), R.id.gift_rule_tv);
        TextView content = rules.findViewById(R.id.card_desc_content_tv);
        // The links are checked only after the text is Spanned and contains the word, so
        // `clickLink` does not race the HTML parse.
        assertTrue(AppRun.waitFor(() -> content.getText().toString().contains("联系客服") && content.getText() instanceof Spanned, 5000));
        assertServiceOpens(() -> clickLink(content, "联系客服"));
        clickLink(content, "可用游戏");
        SYPluginActivity games = AppRun.next(rules, SYPluginActivity.class).get();
        // The first game row opens GameDetailActivity, whose service button is the second entry
        // point.
        row(games.getWindow().getDecorView(), R.id.card_search_game_rv, 0).performClick();
        GameDetailActivity detail = AppRun.next(games, GameDetailActivity.class).get();
        assertServiceOpens(() -> detail.findViewById(R.id.iv_to_server).performClick());

        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(AppRun.waitFor(() -> shows(main.getWindow().getDecorView(), "玩家8000"), 5000));
        assertServiceOpens(() -> main.findViewById(R.id.mine_server_group).performClick());
        main.findViewById(R.id.mine_vip_group).performClick();
        Dialog vip = dialog(UserVipDialog.class);
        assertServiceOpens(() -> clickLink(vip.findViewById(R.id.mine_user_vip_guest_tv), "联系客服"));
    }
}
