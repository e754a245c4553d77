/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The
 * session store; the stand-in holds no sessions.
 */
package com.qiyukf.unicorn.k;

import com.qiyukf.unicorn.h.a.c.e;

public class a {

    /** The evaluation settings of a session: none. */
    public static e b(String sessionId) {
        return null;
    }
}
