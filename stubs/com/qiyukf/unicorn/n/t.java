/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. Enables or
 * disables a view.
 */
package com.qiyukf.unicorn.n;

import android.view.View;

public class t {

    public static void a(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
