/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The SDK's
 * core. The stand-in has no service behind it, so e() is null: the SDK counts as not started
 * and a.java only says that nothing can be evaluated.
 */
package com.qiyukf.unicorn.k;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.g.n;
import com.qiyukf.unicorn.h.a.c.e;

import java.util.List;

public class d {

    private static final d INSTANCE = new d();

    /** Sends evaluations and shows their results. */
    public interface Evaluator {
        void b(Context context, IMMessage message);

        void a(String sessionId, int score, String remark, List<String> tags, int resolved, SubmitCallback callback);
    }

    public interface SubmitCallback {
        void onResult(boolean success);
    }

    public static d b() {
        return INSTANCE;
    }

    public Evaluator e() {
        return null;
    }

    public n d(String sessionId) {
        return null;
    }

    public n b(String sessionId) {
        return null;
    }

    public e j(String sessionId) {
        return null;
    }

    /** Whether the session has ended. */
    public boolean k(String sessionId) {
        return true;
    }
}
