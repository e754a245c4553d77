/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. Evaluation
 * records; the stand-in holds none.
 */
package com.qiyukf.unicorn.d;

public class c {

    /** The id of a session's evaluation message: none. */
    public static String o(String sessionId) {
        return null;
    }

    /** The server's id of a session: none. */
    public static String j(String sessionId) {
        return null;
    }

    /** A session's evaluation state: 0 none, 1 may evaluate, 2 evaluated. */
    public static int n(String sessionId) {
        return 0;
    }
}
