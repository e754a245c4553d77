package com.pelvitec.sy;

import android.view.View;

import com.pelvitec.sy.plugin.SYMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app from its launcher under Robolectric against the server
 * stand-in, agrees to the privacy text, waits for the main screen, prints its texts and saves
 * target/main-screen.png. Run: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void run() throws Exception {
        AppRun.startServer();
        try {
            SYMainActivity main = AppRun.launchToMain().get();
            AppRun.waitFor(AppRun::settled, 10000);
            View root = main.getWindow().getDecorView();
            System.out.println("Main screen shows: " + AppRun.texts(root));
            AppRun.saveShot(root, "target/main-screen.png");
            System.out.println("Picture: target/main-screen.png");
        } finally {
            AppRun.stopServer();
        }
    }
}
