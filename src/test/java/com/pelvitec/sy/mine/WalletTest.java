package com.pelvitec.sy.mine;

import static com.pelvitec.sy.mine.LoginTest.toastOf;
import static com.pelvitec.sy.mine.LoginTest.type;
import static com.pelvitec.sy.mine.MineTest.rows;
import static com.pelvitec.sy.mine.MineTest.shown;
import static org.junit.Assert.assertEquals;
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
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.mine.coupon.MyCouponDialog;
import com.pelvitec.sy.plugin.pay.PayQrCodeDialog;
import com.pelvitec.sy.plugin.widget.MessageFloat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** J24-J28: coupons, messages and their notice, orders, pay records and withdraw, wallet top-up. */
public class WalletTest extends AppTest {

    /** Rx timers (the message polling, the QR code's polling) run on this clock once installed. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    /** The list of the page-th page of a ViewPager, once the tab shows it. */
    static RecyclerView page(View root, int tabs, int pager, int page, int list) {
        ((TabLayout) root.findViewById(tabs)).getTabAt(page).select();
        AppRun.waitFor(() -> true, 0);
        return ((SimplePageAdapter) ((ViewPager) root.findViewById(pager)).getAdapter()).getListView().get(page).findViewById(list);
    }

    static Dialog open(SYMainActivity main, int entry) {
        main.findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j24_couponTabsAndACodeExchangeThatShowsTheNewCoupon() throws Exception {
        Dialog coupons = open(MineTest.mineTab(server), R.id.mine_gift_group);
        View root = coupons.getWindow().getDecorView();
        String[] names = {"通用代金券", "龙城霸业专享券", "新人5元券"};
        for (int tab = 2; tab >= 0; tab--) {
            assertTrue(rows(page(root, R.id.mine_coupon_tabLayout, R.id.mine_coupon_viewpager, tab, R.id.rv_mine_pay_list), 1).contains(names[tab]));
        }
        root.findViewById(R.id.tv_title_bar_right).performClick();
        View code = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(code, R.id.edt_coupon_code, "NOSUCHCODE");
        assertEquals("兑换码无效", toastOf(code, R.id.tv_coupon_lingqu));
        type(code, R.id.edt_coupon_code, "SY007VIP");
        assertEquals("兑换成功", toastOf(code, R.id.tv_coupon_lingqu));
        String unused = rows(page(root, R.id.mine_coupon_tabLayout, R.id.mine_coupon_viewpager, 0, R.id.rv_mine_pay_list), 2);
        assertTrue(unused, unused.startsWith("8|满50元可用|通用|兑换码专享券"));
    }

    @Test
    public void j25_messagesJumpMarkReadAndReadAll() throws Exception {
        SYMainActivity main = MineTest.mineTab(server);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_to_message_pot).getVisibility());
        Dialog messages = open(main, R.id.mine_message_group);
        RecyclerView list = messages.findViewById(R.id.message_recycler);
        String rows = rows(list, 6);
        assertTrue(rows, rows.startsWith("通知|欢迎来到游戏盒子|新人专享福利已到账，快去福利页看看吧。|"));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.my_message_group).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyCouponDialog);
        assertTrue(AppRun.waitFor(() -> AppRun.post(server, "user/userInfo", "token=" + MineTest.token).contains("\"message_num\":2"), 5000));
        assertEquals("全部已读", toastOf(messages.getWindow().getDecorView(), R.id.tv_title_bar_right));
        assertTrue(AppRun.post(server, "user/userInfo", "token=" + MineTest.token).contains("\"message_num\":0"));
    }

    @Test
    public void j25_pollingShowsTheNoticeWhoseClickJumps() {
        SYMainActivity main = MineTest.mineTab(server);
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MineTest.mainRun.pause().resume();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        MessageFloat notice = MessageFloat.getInstance(main);
        assertTrue(AppRun.waitFor(notice::isAttachedToWindow, 5000));
        assertEquals("欢迎来到游戏盒子|30分钟前|新人专享福利已到账，快去福利页看看吧。", shown(notice));
        notice.getRlFloating().performClick();
        AppRun.waitFor(() -> false, 100);
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.home_group_007) assertTrue(f instanceof GiftFragment3);
        }
    }

    @Test
    public void j26_ordersTotalsAndTheTimeAndGameFilters() throws Exception {
        Dialog orders = open(MineTest.mineTab(server), R.id.mine_order_group);
        TextView total = orders.findViewById(R.id.tv_total_amount);
        TextView paid = orders.findViewById(R.id.tv_pay_amount);
        String rows = rows(orders.findViewById(R.id.rv_mine_pay_list), 4);
        assertTrue(rows, rows.startsWith("订单编号：SY2001|复制|龙城霸业|") && rows.contains(":00|45.00|订单编号：SY2002"));
        assertEquals("380.00|143.50", total.getText() + "|" + paid.getText());

        Dialog sort = open(orders, R.id.tv_order_saixuan);
        sort.findViewById(R.id.order_time_today).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.waitFor(() -> "100.00".equals(total.getText().toString()), 5000));

        sort = open(orders, R.id.tv_order_saixuan2);
        Dialog game = open(sort, R.id.order_game_id);
        ViewGroup games = game.findViewById(R.id.sortGameList);
        assertTrue(AppRun.waitFor(() -> games.getChildCount() == 3, 5000));
        assertEquals("剑雨江湖", shown(games.getChildAt(1)));
        games.getChildAt(1).findViewById(R.id.oder_game_item).performClick();
        game.findViewById(R.id.btn_ok).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRun.waitFor(() -> "50.00|25.00".equals(total.getText() + "|" + paid.getText()), 5000));

        sort = open(orders, R.id.tv_order_saixuan);
        open(sort, R.id.order_time_start).findViewById(R.id.btn_ok).performClick();
        Dialog end = open(sort, R.id.order_time_end);
        NumberPicker year = end.findViewById(R.id.year);
        year.setValue(year.getValue() - 1);
        end.findViewById(R.id.btn_ok).performClick();
        assertEquals("开始时间要小于结束时间", toastOf(sort.getWindow().getDecorView(), R.id.btn_ok));
        assertTrue(sort.isShowing());
    }

    static Dialog open(Dialog dialog, int entry) {
        dialog.findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j27_payRecordsOfThreeKindsTheirTabsAndWithdraw() throws Exception {
        SYMainActivity main = MineTest.mineTab(server);
        int[] entries = {R.id.mine_pay_item1, R.id.mine_pay_item2, R.id.mine_pay_item3};
        String[] kinds = {"返回|充值余额明细|提现|全部|支出|收入|《龙城霸业》充值|", "返回|福利币明细|全部|支出|收入|新服福利|", "返回|7币明细|全部|支出|收入|每日签到|"};
        String[] spent = {"-45.00", "", "-20"};
        SYPluginActivity records = null;
        for (int kind = 2; kind >= 0; kind--) {
            main.findViewById(entries[kind]).performClick();
            records = AppRun.next(main, SYPluginActivity.class).get();
            View root = records.getWindow().getDecorView();
            AppRun.waitFor(() -> shown(root).contains("|+") || shown(root).contains("|-"), 5000);
            assertTrue(shown(root), shown(root).startsWith(kinds[kind]));
            RecyclerView spending = page(root, R.id.mine_pay_tabLayout, R.id.mine_pay_viewpager, 1, R.id.rv_mine_pay_list);
            assertEquals(spent[kind].isEmpty(), spending.getVisibility() != View.VISIBLE);
            assertTrue(shown(spending).contains(spent[kind]) && !shown(spending).contains("+"));
        }
        View root = records.getWindow().getDecorView();
        Dialog withdraw = open(records.getWindow().getDecorView(), R.id.tv_allow_withdrawal);
        View form = withdraw.getWindow().getDecorView();
        type(form, R.id.et_money, "28");
        type(form, R.id.et_real_name, "张三");
        type(form, R.id.et_user_account, "zhangsan@example.com");
        assertEquals("申请提现成功", toastOf(form, R.id.tv_ok));
        assertTrue(AppRun.post(server, "user/userInfo", "token=" + MineTest.token).contains("\"recharge_balance\":\"100.00\""));
    }

    static Dialog open(View root, int entry) {
        root.findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j28_walletTopUpMakesAnOrderAndItsQrCodePollsUnpaid() throws Exception {
        SYMainActivity main = MineTest.mineTab(server);
        main.findViewById(R.id.mine_to_pay).performClick();
        SYPluginActivity wallet = AppRun.next(main, SYPluginActivity.class).get();
        View root = wallet.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> "158.00".equals(((TextView) root.findViewById(R.id.pay_007_balance)).getText().toString()), 5000));
        type(root, R.id.tv_9b_pay_amount, "10001");
        assertEquals("单笔最大充值金额为10000元", toastOf(root, R.id.tv_toPay));
        root.findViewById(R.id.tv_9b_pay_500).performClick();
        root.findViewById(R.id.tv_9b_pay_wechat).performClick();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        root.findViewById(R.id.tv_toPay).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrCodeDialog, 5000));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("微信扫码支付", ((TextView) qr.findViewById(R.id.jy_btn_tv_back)).getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.jy_iv_pay_QrCode)).getDrawable());
        assertEquals("时间超时", toastOf(() -> clock.advanceTimeBy(60, TimeUnit.SECONDS)));
        assertTrue(!qr.isShowing());
        assertTrue(AppRun.post(server, "user/userInfo", "token=" + MineTest.token).contains("\"wallet_balance\":\"158.00\""));
    }
}
