/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The message
 * store; the stand-in holds no messages.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class k {

    /** The message with this id: none. */
    public static IMMessage b(String uuid) {
        return null;
    }
}
