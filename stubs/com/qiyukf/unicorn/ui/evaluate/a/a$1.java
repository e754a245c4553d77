/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The
 * evaluation dialog's listener of a.java: a submission goes through a, closing clears a's dialog.
 */
package com.qiyukf.unicorn.ui.evaluate.a;

import com.qiyukf.unicorn.ui.evaluate.c;

import java.util.List;

public final class a$1 implements c.Listener {

    private final a owner;

    public a$1(a owner) {
        this.owner = owner;
    }

    @Override
    public void onSubmit(int score, List<String> tags, String remark, int resolved) {
        a.access$6200(owner, score, tags, remark, resolved);
    }

    @Override
    public void onClose() {
        a.access$4100(owner);
    }
}
