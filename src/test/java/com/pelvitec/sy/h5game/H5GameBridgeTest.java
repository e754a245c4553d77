package com.pelvitec.sy.h5game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19: the H5 page's JS bridge copies text and asks the dialer. */
@RunWith(RobolectricTestRunner.class)
public class H5GameBridgeTest {

    @Test
    public void bridgeCopiesAndDials() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5GameWebView webView = new H5GameWebView(activity);
        H5GameJsInterface bridge = (H5GameJsInterface) shadowOf(webView)
                .getJavascriptInterface(H5GameJsInterface.INTERFACE_NAME);

        bridge.jsCallAndroid("{\"type\":8,\"msg\":\"gift-code-1\"}");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code-1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        bridge.jsCallAndroid("{\"type\":7,\"msg\":\"10086\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
