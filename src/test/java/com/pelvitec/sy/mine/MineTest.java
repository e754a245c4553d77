package com.pelvitec.sy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** J22, J23, J29: the mine tab, user info, settings. */
public class MineTest extends AppTest {

    static String token;
    static ActivityController<SYMainActivity> mainRun;

    /** The account logged in by an earlier run of the app; the app starts and opens the mine tab. */
    static SYMainActivity mineTab(StandInServer server) {
        return mineTab(AppRun.login(server, "13800138000", "123456"), "玩家8000");
    }

    static SYMainActivity mineTab(String session, String nickname) {
        token = session;
        SharedPreferencesUtils.getInstance().setToken(ClientApp.application, token);
        mainRun = AppRun.launchToMain();
        SYMainActivity main = mainRun.get();
        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(AppRun.waitFor(() -> shown(main.findViewById(R.id.home_group_007)).contains(nickname), 5000));
        return main;
    }

    /** A phone that registers at the server by its SMS code; answers the session token. */
    static String register(StandInServer server, String phone) {
        AppRun.post(server, "user/sendSms", "phone=" + phone);
        String body = AppRun.post(server, "user/phoneRegisterLogin", "phone=" + phone + "&code=" + server.smsCode(phone));
        return body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    /** The gallery's side of ACTION_PICK: each picture's DATA column is the path of file. */
    public static class Gallery extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The texts that a view tree shows, joined by "|". */
    static String shown(View v) {
        List<String> out = new ArrayList<>();
        AppRun.texts(v, out);
        return String.join("|", out);
    }

    static String shown(Dialog d) {
        return shown(d.getWindow().getDecorView());
    }

    /** Waits for a list to hold n rows and answers what its rows show. */
    static String rows(RecyclerView list, int n) {
        assertTrue("rows: " + list.getAdapter().getItemCount(), AppRun.waitFor(() -> list.getAdapter().getItemCount() == n, 5000));
        AppRun.waitFor(() -> false, 100);
        return shown(list);
    }

    @Test
    public void j22_profileBalancesListsAndEntries() {
        String earlier = AppRun.login(server, "13800138000", "123456");
        for (int id = 4; id <= 13; id++) AppRun.post(server, "user/collectionGame", "token=" + earlier + "&game_id=" + id);
        SYMainActivity main = mineTab(server);
        String top = shown(main.findViewById(R.id.home_group_007));
        assertTrue(top, top.startsWith("玩家8000|LV 3|成长值：1280|钱包|¥|158.00|充值|128.00|充值余额|30.00|福利币|60|7币"));
        main.findViewById(R.id.mint_money_eye).performClick();
        assertTrue(shown(main.findViewById(R.id.home_group_007)).contains("钱包|¥ *****|充值|*****|充值余额|*****|福利币|*****|7币"));
        main.findViewById(R.id.mint_money_eye).performClick();
        assertEquals("158.00", ((TextView) main.findViewById(R.id.mine_wallet_balance)).getText().toString());

        android.view.ViewGroup pager = main.findViewById(R.id.mine_viewpager);
        RecyclerView games = pager.getChildAt(0).findViewById(R.id.rv_mine_game_list);
        RecyclerView collected = pager.getChildAt(1).findViewById(R.id.rv_mine_game_list);
        assertTrue(rows(games, 2).startsWith("龙城霸业|传奇|优惠券|活动|礼包|幻灵卡牌|卡牌"));
        assertTrue(rows(collected, 10).startsWith("水果大作战|休闲|天空之城"));
        collected.smoothScrollToPosition(9);
        rows(collected, 12);
        games.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_find_game_item).performClick();
        assertEquals("5", AppRun.started(GameDetailActivity.class).getStringExtra("gameId"));

        Object[][] entries = {{R.id.rl_mine_game_item, 201}, {R.id.mine_to_pay, 304}, {R.id.mine_pay_item3, 301},
                {R.id.mine_setting_group, 602}, {R.id.mine_gift_group, MyCouponDialog.class},
                {R.id.mine_order_group, GameOrderListDialog.class}, {R.id.mine_message_group, MyMessageDialog.class},
                {R.id.mine_vip_group, UserVipDialog.class}};
        for (Object[] entry : entries) {
            main.findViewById((int) entry[0]).performClick();
            if (entry[1] instanceof Integer) {
                assertEquals(entry[1], AppRun.started(SYPluginActivity.class).getIntExtra("fragmentType", 0));
            } else {
                assertTrue(((Class<?>) entry[1]).isInstance(ShadowDialog.getLatestDialog()));
            }
        }
    }

    @Test
    public void j23_avatarNicknameVerifyAndLogout() throws Exception {
        SYMainActivity main = mineTab(register(server, "13900002222"), "玩家2222");
        main.findViewById(R.id.rl_mine_game_item).performClick();
        ActivityController<SYPluginActivity> infoRun = AppRun.next(main, SYPluginActivity.class);
        SYPluginActivity info = infoRun.get();
        assertTrue(AppRun.waitFor(() -> shown(info.getWindow().getDecorView()).contains("139****2222"), 5000));
        assertTrue(shown(info.getWindow().getDecorView()).contains("未认证"));

        Gallery.file = new File(ClientApp.application.getCacheDir(), "avatar.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", Gallery.file);
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        shadowOf(ClientApp.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.mine_mine_icon).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        assertTrue(AppRun.waitFor(() -> AppRun.post(server, "user/userInfo", "token=" + token).contains("upload/1_avatar.png"), 5000));

        info.findViewById(R.id.rl_mine_nike_name).performClick();
        infoRun.pause();
        SYPluginActivity nick = AppRun.next(info, SYPluginActivity.class).get();
        ((EditText) nick.findViewById(R.id.edt_jy_platform_nike_name)).setText("夜行者");
        nick.findViewById(R.id.btn_platform_ok).performClick();
        assertTrue(AppRun.waitFor(nick::isFinishing, 5000));
        infoRun.resume();
        assertTrue(AppRun.waitFor(() -> shown(info.getWindow().getDecorView()).contains("夜行者"), 5000));

        info.findViewById(R.id.rl_mine_shiming).performClick();
        infoRun.pause();
        SYPluginActivity verify = AppRun.next(info, SYPluginActivity.class).get();
        ((EditText) verify.findViewById(R.id.edt_jy_real_name)).setText("李四");
        ((EditText) verify.findViewById(R.id.edt_jy_platform_real_num)).setText("11010519491231002X");
        verify.findViewById(R.id.btn_platform_ok).performClick();
        assertTrue(AppRun.waitFor(verify::isFinishing, 5000));
        infoRun.resume();
        assertTrue(AppRun.waitFor(() -> shown(info.getWindow().getDecorView()).contains("李四"), 5000));

        info.findViewById(R.id.btn_platform_logout).performClick();
        assertTrue(AppRun.waitFor(info::isFinishing, 5000));
        assertTrue(AppRun.post(server, "user/userInfo", "token=" + token).contains("登录已过期"));
        main.findViewById(R.id.tab_group_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tab_group_4).performClick();
        assertTrue(AppRun.waitFor(() -> shown(main.findViewById(R.id.home_group_007)).startsWith("登录/注册|登录后查看会员等级|钱包|¥ *****"), 5000));
    }

    @Test
    public void j29_settingsBindStatusCacheAndPrivacy() throws Exception {
        SYMainActivity main = mineTab(server);
        main.findViewById(R.id.mine_setting_group).performClick();
        ActivityController<SYPluginActivity> run = AppRun.next(main, SYPluginActivity.class);
        View root = run.get().getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> shown(root).startsWith("返回|设置|绑定微信|去绑定领福利币|"), 5000));
        assertEquals("清理完成", LoginTest.toastOf(root, R.id.rl_setting_cache));
        root.findViewById(R.id.rl_setting_privacy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        root.findViewById(R.id.rl_bind_wechat).performClick();
        assertEquals(601, AppRun.started(SYPluginActivity.class).getIntExtra("fragmentType", 0));
        AppRun.post(server, "getCode", "token=" + token + "&code=wechat");
        run.pause().resume();
        assertTrue(AppRun.waitFor(() -> shown(root).contains("|已绑定|"), 5000));
        root.findViewById(R.id.iv_title_bar_back).performClick();
        assertTrue(run.get().isFinishing());
    }
}
