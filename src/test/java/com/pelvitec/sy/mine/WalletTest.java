/*
 * These tests cover the coupon, message, order, pay-record, withdraw and wallet top-up screens
 * reached from the mine tab, using MineTest's helpers. Screens shown as dialogs are found through
 * the latest shown dialog; tabbed screens go through tab, which selects a tab and returns that
 * page's list. Tests that need timers route the Rx computation scheduler to a TestScheduler clock
 * and advance it by hand. The @After hook resets the Rx hooks, so later tests run on real
 * schedulers. Server routes that need long or failing lists are rerouted before the screen opens.
 */
package com.pelvitec.sy.mine;

import static com.pelvitec.sy.mine.LoginTest.toastOf;
import static com.pelvitec.sy.mine.LoginTest.type;
import static com.pelvitec.sy.mine.MineTest.failsOnce;
import static com.pelvitec.sy.mine.MineTest.longList;
import static com.pelvitec.sy.mine.MineTest.mineTab;
import static com.pelvitec.sy.mine.MineTest.root;
import static com.pelvitec.sy.mine.MineTest.rows;
import static com.pelvitec.sy.mine.MineTest.sees;
import static com.pelvitec.sy.mine.MineTest.shown;
import static com.pelvitec.sy.mine.MineTest.toEnd;
import static com.pelvitec.sy.mine.MineTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.AppRun;
import com.pelvitec.sy.AppTest;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYMainActivity;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.gift.task.DayCouponBean;
import com.pelvitec.sy.plugin.mine.coupon.MineCouponPagerItem;
import com.pelvitec.sy.plugin.mine.coupon.MyCouponDialog;
import com.pelvitec.sy.plugin.mine.message.MessageAdapter;
import com.pelvitec.sy.plugin.pay.PayQrCodeDialog;
import com.pelvitec.sy.plugin.widget.MessageFloat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** Coupons, messages and their notice, orders, pay records and withdraw, wallet top-up. */
public class WalletTest extends AppTest {

    /** Once installed, Rx timers (message polling, the QR code's polling) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void realClock() {
        // Removes the computation scheduler handler installed by a test, so the clock does not
        // leak into later tests.
        RxJavaPlugins.reset();
    }

    /** Shows a tab of a TabLayout over a ViewPager of views; answers the page's list once its answer has come. */
    static RecyclerView tab(View root, int tabs, int pager, int page, int list) {
        ((TabLayout) root.findViewById(tabs)).getTabAt(page).select();
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        // The list is looked up in the adapter's list of page views at the tab's index, after the
        // page's request has settled.
        return ((SimplePageAdapter) ((ViewPager) root.findViewById(pager)).getAdapter()).getListView().get(page).findViewById(list);
    }

    /** Clicks the view and answers the dialog that shows last. */
    static Dialog open(View root, int id) {
        root.findViewById(id).performClick();
        // If the click shows no dialog, this answers an earlier one, so callers check the type or
        // content.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void couponTabsAndACodeExchangeThatShowsTheNewCoupon() throws Exception {
        View root = root(open(root(mineTab(server)), R.id.mine_gift_group));
        // Each coupon names the games it applies to.
        String[] names = {"通用代金券|适用于：《全部游戏》", "龙城霸业专享券|适用于：《龙城霸业》", "新人5元券|适用于：《全部游戏》"};
        // Tabs are visited from the last to the first, and each holds exactly one coupon, whose
        // text includes the games it applies to.
        for (int page = 2; page >= 0; page--) {
            assertTrue(rows(tab(root, R.id.mine_coupon_tabLayout, R.id.mine_coupon_viewpager, page, R.id.rv_mine_pay_list), 1).contains(names[page]));
        }
        View code = root(open(root, R.id.tv_title_bar_right));
        type(code, R.id.edt_coupon_code, "NOSUCHCODE");
        assertEquals("兑换码无效", toastOf(code, R.id.tv_coupon_lingqu));
        type(code, R.id.edt_coupon_code, "SY007VIP");
        assertEquals("兑换成功", toastOf(code, R.id.tv_coupon_lingqu));
        // After a valid code is exchanged, the unused tab holds 2 coupons, with the exchanged one
        // first.
        String unused = rows(tab(root, R.id.mine_coupon_tabLayout, R.id.mine_coupon_viewpager, 0, R.id.rv_mine_pay_list), 2);
        assertTrue(unused, unused.startsWith("8|满50元可用|通用|兑换码专享券"));
    }

    @Test
    public void aPageAskedForTwiceShowsOnce() throws Exception {
        // 25 coupons, each with its own name (券0 to 券24), so a page added twice shows up as
        // repeated names.
        longList(server, "user/myCoupon", 25, (i, row) -> row.put("name", "券" + i));
        View root = root(open(root(mineTab(server)), R.id.mine_gift_group));
        RecyclerView list = tab(root, R.id.mine_coupon_tabLayout, R.id.mine_coupon_viewpager, 0, R.id.rv_mine_pay_list);
        rows(list, 10);
        // The private lastRequest timestamp is reset to 0 before each scroll. Neither request is
        // then held back by its time check, which mimics the second scroll coming more than a
        // second later.
        Field last = MineCouponPagerItem.class.getDeclaredField("lastRequest");
        last.setAccessible(true);
        // Page 2 is asked for, and asked again by a scroll more than a second later, before its answer.
        for (int dy : new int[]{100000, -1}) {
            last.setLong(((SimplePageAdapter) ((ViewPager) root.findViewById(R.id.mine_coupon_viewpager)).getAdapter()).getListView().get(0), 0);
            list.scrollBy(0, dy);
        }
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        List<String> names = ((BaseRecyclerAdapter<DayCouponBean>) list.getAdapter()).getData().stream()
                .map(DayCouponBean::getName).collect(Collectors.toList());
        // Equal sizes of the list and of its set of names means no coupon appears twice.
        assertEquals(names.toString(), names.size(), new HashSet<>(names).size());
    }

    @Test
    public void reboundRowsShowTheirOwnMessageType() throws Exception {
        // Messages of type 0 first, then typed ones: read all binds each row again, in a holder
        // that showed another row.
        longList(server, "user/messageList", 10, (i, row) -> row.put("type_id", i < 4 ? 0 : 1 + i % 3));
        Dialog messages = open(root(mineTab(server)), R.id.mine_message_group);
        RecyclerView list = messages.findViewById(R.id.message_recycler);
        rows(list, 10);
        // Read all is confirmed by its toast. The list is waited on again because it rebinds its
        // rows afterwards.
        assertEquals("全部已读", toastOf(root(messages), R.id.tv_title_bar_right));
        assertTrue(AppRun.waitFor(AppRun::settled, 10000));
        rows(list, 10);
        String[] badges = {"其他", "通知", "订单", "收益"};
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The type is looked up through the child's adapter position, since child order need
            // not match data order. It then indexes badges by type_id.
            int type = ((MessageAdapter) list.getAdapter()).getData().get(list.getChildAdapterPosition(row)).getType_id();
            assertEquals(badges[type], ((TextView) row.findViewById(R.id.my_message_type)).getText().toString());
        }
    }

    @Test
    public void messagesJumpMarkReadAndReadAll() throws Exception {
        SYMainActivity main = mineTab(server);
        // The red dot shows because the account starts with unread messages.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_to_message_pot).getVisibility());
        Dialog messages = open(root(main), R.id.mine_message_group);
        RecyclerView list = messages.findViewById(R.id.message_recycler);
        assertTrue(rows(list, 6).startsWith("通知|欢迎来到游戏盒子|新人专享福利已到账，快去福利页看看吧。|"));
        // Clicking row 2 jumps to the coupon dialog and marks that message read, so the unread
        // count on the server drops to 2.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.my_message_group).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyCouponDialog);
        assertTrue(AppRun.waitFor(() -> userInfo(server).contains("\"message_num\":2"), 5000));
        // Read all then brings the server's count to 0.
        assertEquals("全部已读", toastOf(root(messages), R.id.tv_title_bar_right));
        assertTrue(userInfo(server).contains("\"message_num\":0"));
    }

    @Test
    public void pollingShowsTheNoticeWhoseClickJumps() {
        SYMainActivity main = mineTab(server);
        // The clock is installed after launch. Pausing and resuming then restarts the message
        // polling on it, so advancing 30 seconds fires one poll.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MineTest.mainRun.pause().resume();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        MessageFloat notice = MessageFloat.getInstance(main);
        assertTrue(AppRun.waitFor(notice::isAttachedToWindow, 5000));
        assertEquals("欢迎来到游戏盒子|30分钟前|新人专享福利已到账，快去福利页看看吧。", shown(notice));
        notice.getRlFloating().performClick();
        assertTrue(AppRun.waitFor(() -> main.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GiftFragment3 && !f.isHidden()), 5000));
        // Among the visible fragments in the main container, only the gift page may be shown, and
        // it still shows the logged-in nickname.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.home_group_007) {
                assertTrue(f instanceof GiftFragment3);
                sees(f.getView(), "玩家8000");
            }
        }
        // Pausing ends the polling, so no poll outlives the test.
        MineTest.mainRun.pause();
    }

    @Test
    public void ordersTotalsAndTheTimeAndGameFilters() throws Exception {
        View orders = root(open(root(mineTab(server)), R.id.mine_order_group));
        String rows = rows(orders.findViewById(R.id.rv_mine_pay_list), 4);
        assertTrue(rows, rows.startsWith("订单编号：SY2001|复制|龙城霸业|") && rows.contains(":00|45.00|订单编号：SY2002"));
        // These totals cover all 4 orders: 380.00 ordered, 143.50 paid.
        sees(orders, "订单总额：|380.00|实付：|143.50|");

        Dialog sort = open(orders, R.id.tv_order_saixuan);
        // The today filter narrows the totals to 100.00 and 45.00.
        sort.findViewById(R.id.order_time_today).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        sees(orders, "订单总额：|100.00|实付：|45.00|");

        sort = open(orders, R.id.tv_order_saixuan2);
        Dialog game = open(root(sort), R.id.order_game_id);
        ViewGroup games = game.findViewById(R.id.sortGameList);
        // The game list holds 3 entries. Picking entry 1 and confirming both dialogs narrows the
        // totals to 50.00 and 25.00.
        assertTrue(AppRun.waitFor(() -> games.getChildCount() == 3, 5000));
        assertEquals("剑雨江湖", shown(games.getChildAt(1)));
        games.getChildAt(1).findViewById(R.id.oder_game_item).performClick();
        game.findViewById(R.id.btn_ok).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        sees(orders, "订单总额：|50.00|实付：|25.00|");

        sort = open(orders, R.id.tv_order_saixuan);
        // The start picker is confirmed at its default value. The end year is then set one year
        // earlier, so the end falls before the start.
        open(root(sort), R.id.order_time_start).findViewById(R.id.btn_ok).performClick();
        Dialog end = open(root(sort), R.id.order_time_end);
        NumberPicker year = end.findViewById(R.id.year);
        year.setValue(year.getValue() - 1);
        end.findViewById(R.id.btn_ok).performClick();
        assertEquals("开始时间要小于结束时间", toastOf(root(sort), R.id.btn_ok));
        // The rejected range keeps the filter dialog open.
        assertTrue(sort.isShowing());
    }

    @Test
    public void payRecordsOfThreeKindsTheirTabsAndWithdraw() throws Exception {
        SYMainActivity main = mineTab(server);
        int[] entries = {R.id.mine_pay_item1, R.id.mine_pay_item2, R.id.mine_pay_item3};
        String[] kinds = {"返回|充值余额明细|提现|全部|支出|收入|《龙城霸业》充值|-45.00|", "返回|福利币明细|全部|支出|收入|新服福利|+18.00|",
                "返回|7币明细|全部|支出|收入|每日签到|+5|"};
        View root = null;
        // The entries are opened from the last to the first, so root ends as the first screen, the
        // only one of the three that offers withdrawal.
        for (int kind = 2; kind >= 0; kind--) {
            main.findViewById(entries[kind]).performClick();
            root = root(AppRun.next(main, SYPluginActivity.class).get());
            sees(root, kinds[kind]);
            // startsWith checks that the header and the first record appear in this order, not
            // merely somewhere.
            assertTrue(shown(root).startsWith(kinds[kind]));
        }
        // Tab 1 must show only spending, with minus amounts, and tab 2 only income, with plus
        // amounts.
        String spent = shown(tab(root, R.id.mine_pay_tabLayout, R.id.mine_pay_viewpager, 1, R.id.rv_mine_pay_list));
        String earned = shown(tab(root, R.id.mine_pay_tabLayout, R.id.mine_pay_viewpager, 2, R.id.rv_mine_pay_list));
        assertTrue(spent.contains("|-45.00|") && spent.contains("|-25.00|") && !spent.contains("|+"));
        assertTrue(earned.contains("|+100.00|") && !earned.contains("|-"));
        View form = root(open(root, R.id.tv_allow_withdrawal));
        type(form, R.id.et_money, "28");
        type(form, R.id.et_real_name, "张三");
        type(form, R.id.et_user_account, "zhangsan@example.com");
        assertEquals("申请提现成功", toastOf(form, R.id.tv_ok));
        // Withdrawing 28 from the recharge balance of 128.00 shown on the mine tab leaves 100.00.
        assertTrue(userInfo(server).contains("\"recharge_balance\":\"100.00\""));
    }

    @Test
    public void anOrderOrPayRecordPageThatFailedComesOnTheNextScroll() throws Exception {
        // 15 rows for each path: a first page of 10, then 5 more once the failed page is asked for
        // again.
        longList(server, "user/order", 15, (i, row) -> row.put("order_sn", "SY" + i));
        longList(server, "user/rechargeDetailLists", 15, (i, row) -> row.put("order_sn", "SN" + i));
        SYMainActivity main = mineTab(server);
        RecyclerView orders = root(open(root(main), R.id.mine_order_group)).findViewById(R.id.rv_mine_pay_list);
        main.findViewById(R.id.mine_pay_item1).performClick();
        View records = root(AppRun.next(main, SYPluginActivity.class).get());
        RecyclerView payments = tab(records, R.id.mine_pay_tabLayout, R.id.mine_pay_viewpager, 0, R.id.rv_mine_pay_list);
        String[] paths = {"user/order", "user/rechargeDetailLists"};
        RecyclerView[] lists = {orders, payments};
        for (int i = 0; i < 2; i++) {
            rows(lists[i], 10);
            failsOnce(server, paths[i]);
            toEnd(lists[i]);
            // The list stays visible after its failed page, so the next scroll can still reach the
            // end.
            assertEquals(View.VISIBLE, lists[i].getVisibility());
            toEnd(lists[i]);
            rows(lists[i], 15);
        }
    }

    @Test
    public void walletTopUpMakesAnOrderAndItsQrCodePollsUnpaid() throws Exception {
        SYMainActivity main = mineTab(server);
        main.findViewById(R.id.mine_to_pay).performClick();
        View root = root(AppRun.next(main, SYPluginActivity.class).get());
        sees(root, "|158.00|");
        // 10001 is over the single top-up limit of 10000. The much larger value is rejected with a
        // different message.
        type(root, R.id.tv_9b_pay_amount, "10001");
        assertEquals("单笔最大充值金额为10000元", toastOf(root, R.id.tv_toPay));
        type(root, R.id.tv_9b_pay_amount, "99999999999");
        assertEquals("请输入正确的充值金额", toastOf(root, R.id.tv_toPay));
        root.findViewById(R.id.tv_9b_pay_500).performClick();
        root.findViewById(R.id.tv_9b_pay_wechat).performClick();
        // The clock is installed before paying, so the QR dialog's polling runs on it and only
        // moves when advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        root.findViewById(R.id.tv_toPay).performClick();
        Dialog qr = AppRun.dialog(PayQrCodeDialog.class);
        sees(root(qr), "微信扫码支付");
        assertNotNull(((ImageView) qr.findViewById(R.id.jy_iv_pay_QrCode)).getDrawable());
        // Advancing 60 seconds times out the unpaid order's polling. The dialog closes and the
        // wallet stays at 158.00.
        assertEquals("时间超时", toastOf(() -> clock.advanceTimeBy(60, TimeUnit.SECONDS)));
        assertFalse(qr.isShowing());
        assertTrue(userInfo(server).contains("\"wallet_balance\":\"158.00\""));
    }
}
