package com.pelvitec.sy;

import android.view.animation.AnimationUtils;

import androidx.core.content.FileProvider;

import com.pelvitec.sy.plugin.game.down.manager.ApkTaskManager;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.ToastUtil;
import com.suny.libs.net.OkHttpInit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import standin.server.StandInServer;

/**
 * Base of the job tests: a fresh server stand-in for each test, no request of an earlier test
 * still under way, no subscriber of an earlier test's screens left on the app-wide EventBus, and
 * no animation time of an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
        // Each test is a fresh start of the app: no toast of an earlier test holds back the next,
        // and what lives as long as the app's process (the task table's keeper, the FileProvider's
        // roots) starts afresh.
        for (Class<?> throttled : new Class<?>[]{ToastUtil.class, AppUtils.class}) {
            Field last = throttled.getDeclaredField("lastToastTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
        Field keeper = ApkTaskManager.class.getDeclaredField("taskManager");
        keeper.setAccessible(true);
        keeper.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The system clock starts again for each test, but the animation clock of the main thread
        // keeps the last time an earlier test read: read outside a frame, it takes the clock's time
        // again. Left ahead, a scroll started in a frame counts from that later time, and a read
        // between its frames turns the elapsed time negative, which ends the scroll unmoved.
        AnimationUtils.currentAnimationTimeMillis();
    }

    @After
    public void stopServer() throws Exception {
        try {
            // Requests still under way would reach the next test's server on the same port.
            AppRun.waitFor(() -> OkHttpInit.client().dispatcher().runningCallsCount() == 0, 5000);
            OkHttpInit.client().dispatcher().cancelAll();
        } finally {
            AppRun.stopServer();
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
