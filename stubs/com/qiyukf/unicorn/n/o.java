/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The SDK's
 * toast of one of its own strings; the stand-in ships none of them, so it shows nothing.
 */
package com.qiyukf.unicorn.n;

public class o {

    public static void b(int stringId) {
    }
}
