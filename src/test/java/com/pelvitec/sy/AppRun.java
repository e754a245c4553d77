package com.pelvitec.sy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.sy.plugin.SYMainActivity;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.suny.libs.net.OkHttpInit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

import standin.server.StandInServer;

/**
 * What the tests and the start share: the server stand-in on a free port with the setting that
 * points the app at it, the launcher as Android starts it, and waiting on the paused main looper
 * while network answers arrive.
 */
public final class AppRun {

    public static StandInServer server;

    private AppRun() {
    }

    private static int port;

    /**
     * A fresh server for each test, on the port that the first one got: init's api_url stays the
     * same within the app's process, as it does on a device.
     */
    public static StandInServer startServer() {
        if (System.getenv("STANDIN_VERBOSE") != null) System.setProperty("standin.verbose", "1");
        for (int tries = 1; server == null; tries++) {
            try {
                server = StandInServer.start(port);
            } catch (java.io.UncheckedIOException e) {
                // The last test's server may still hold the port for a moment.
                if (tries == 50) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("app.host.url", server.baseUrl());
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** POSTs a form to the server stand-in and answers the body, as a test's own client. */
    public static String post(StandInServer server, String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Logs in at the server stand-in and answers the token. */
    public static String login(StandInServer server, String account, String password) {
        String body = post(server, "user/login", "account=" + account + "&password=" + password);
        return body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    /** Runs the main looper (its clock too) until cond holds or timeoutMs of real time pass. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * No request of the app is under way or waiting to go, and the main looper has run what their
     * answers posted: what the app asked for has come.
     */
    public static boolean settled() {
        Dispatcher requests = OkHttpInit.client().dispatcher();
        return requests.runningCallsCount() + requests.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * The dialog of type that showed last and still shows, once there is one. Another screen's
     * dialog may show over it meanwhile (the main screen's permission dialog comes whenever its
     * list builds a new heavy-game row), so the latest dialog is not always it.
     */
    public static <T extends Dialog> T dialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        if (!waitFor(() -> (found[0] = showing(type::isInstance)) != null, 10000)) {
            throw new AssertionError(type.getSimpleName() + " does not show");
        }
        return type.cast(found[0]);
    }

    /** The dialog holding the view id that showed last and still shows, or null. */
    public static Dialog showing(int id) {
        return showing(d -> d.findViewById(id) != null);
    }

    private static Dialog showing(Predicate<Dialog> which) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && which.test(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    /**
     * The host's part of a service binding: Robolectric connects bindService to nothing, so the
     * download service that the app binds at launch is created here and handed to its binding.
     */
    public static void hostDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<?> type = FileDownloadService.SeparateProcessService.class;
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                service.onBind(new Intent(app, type)));
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as the launcher would. */
    public static ActivityController<SY007HeziActivity> launch() {
        hostDownloadService();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(ClientApp.application, SY007HeziActivity.class);
        return Robolectric.buildActivity(SY007HeziActivity.class, intent).setup();
    }

    /** The next activity intent started so far whose component is type, or null; skips others. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for a to start an activity of type, and builds it as the system would. */
    public static <T extends Activity> ActivityController<T> next(Activity a, Class<T> type) {
        Intent[] found = new Intent[1];
        if (!waitFor(() -> (found[0] = started(type)) != null, 10000)) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start");
        }
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** From the launcher to the main screen: waits for init and agrees to the privacy text. */
    public static ActivityController<SYMainActivity> launchToMain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        SY007HeziActivity splash = launch().get();
        View privacy = splash.findViewById(R.id.jywan_privacy_rl);
        if (!waitFor(() -> privacy.getVisibility() == View.VISIBLE || splash.isFinishing(), 10000)) {
            throw new AssertionError("init did not answer");
        }
        if (privacy.getVisibility() == View.VISIBLE) splash.findViewById(R.id.jywan_privacy_agree_tv).performClick();
        ActivityController<SYMainActivity> main = next(splash, SYMainActivity.class);
        // The download service runs in this process here and took over the message flow that
        // the app's side keeps: hand it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        return main;
    }

    /** The texts that a view tree shows, in drawing order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** Draws a window's decor view into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void saveShot(View root, String path) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
