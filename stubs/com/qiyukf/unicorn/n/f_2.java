/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. A step
 * before the evaluation opens that the stand-in does not need.
 */
package com.qiyukf.unicorn.n;

import androidx.fragment.app.Fragment;

public class f_2 {

    public static void a(Fragment fragment) {
    }
}
