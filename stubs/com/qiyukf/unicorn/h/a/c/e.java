/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. A service
 * session's evaluation settings.
 */
package com.qiyukf.unicorn.h.a.c;

import java.util.List;

public interface e {

    /** Whether an evaluation may be changed. */
    boolean i();

    /** 2 when the app opens its own evaluation page. */
    int c();

    List<String> k();

    String e();

    int d();

    boolean f();

    boolean g();
}
