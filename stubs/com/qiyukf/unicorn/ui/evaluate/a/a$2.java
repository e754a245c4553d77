/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The result
 * of a.java's evaluation: the dialog takes input again, and closes when it went through.
 */
package com.qiyukf.unicorn.ui.evaluate.a;

import com.qiyukf.unicorn.k.d;

public final class a$2 implements d.SubmitCallback {

    private final a owner;

    public a$2(a owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        if (owner.evaluationDialog != null) {
            owner.evaluationDialog.b(false);
            owner.evaluationDialog.a(true);
            if (success) {
                owner.evaluationDialog.dismiss();
            }
        }
    }
}
