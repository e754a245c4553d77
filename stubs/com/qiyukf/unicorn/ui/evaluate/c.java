/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The
 * evaluation dialog of a session: a plain dialog whose dismissal reports to its listener.
 */
package com.qiyukf.unicorn.ui.evaluate;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

public class c extends Dialog {

    private Listener listener;

    public interface Listener {
        void onSubmit(int score, List<String> tags, String remark, int resolved);

        void onClose();
    }

    public c(Context context, String sessionId, int from) {
        super(context);
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void a(Listener listener) {
        this.listener = listener;
    }

    /** Whether the dialog takes input. */
    public void a(boolean enabled) {
        setCancelable(enabled);
    }

    /** Whether a submission is under way. */
    public void b(boolean submitting) {
    }
}
