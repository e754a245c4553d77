/*
 * Drives an evaluation button for a session shown in a fragment. TextViews are registered with
 * a(TextView); b() sets evaluationState from the session when evaluation is enabled, or to 0
 * otherwise, and c() restyles every registered view for that state. A click reaches a(), which is
 * debounced and runs a chain of session checks. It then shows the existing evaluation, hands the
 * session to the EvaluationApi listener, or opens evaluationDialog. The static access methods let
 * other classes clear evaluationDialog and submit a score.
 */
package com.qiyukf.unicorn.ui.evaluate.a;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.k;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.g.n;
import com.qiyukf.unicorn.h.a.c.e;
import com.qiyukf.unicorn.h.a.f.u;
import com.qiyukf.unicorn.k.d;
import com.qiyukf.unicorn.n.f_2;
import com.qiyukf.unicorn.n.l;
import com.qiyukf.unicorn.n.o;
import com.qiyukf.unicorn.n.t;
import com.qiyukf.unicorn.ui.evaluate.c;

import java.util.ArrayList;
import java.util.List;

public final class a {

    Fragment fragment;
    private List<TextView> evaluationViews;
    private boolean evaluationEnabled;
    /**
     * 0 means evaluation is off and every click is refused; 2 shows the already-evaluated label;
     * any other value counts as open for a new evaluation.
     */
    private int evaluationState = 0;
	private long lastClickTime = 0;
    String sessionId;
    c evaluationDialog;

    public a(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    /**
     * Only replaces the id; views keep their old state until b() runs again.
     */
    public final void a(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void a(TextView textView) {
        // The list is created on the first registration; the same view added twice is restyled
        // twice.
        if (this.evaluationViews == null) {
            this.evaluationViews = new ArrayList<>();
        }
        this.evaluationViews.add(textView);
    }

    public final void a() {
		// Clicks within 1000 ms of the last accepted click are dropped: if a click at 0 ms
		// proceeds, one at 600 ms is ignored and one at 1200 ms goes on. The time is stored before
		// the checks below, so a click refused by them still starts a new window.
		if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
		if(fragment == null) return;
        // Both d.b() and its e() must be non-null, because later branches call d.b().e() directly.
        boolean sdkInited = d.b() != null && d.b().e() != null;
        if (!sdkInited) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        }
        e sessionInfo = com.qiyukf.unicorn.k.a.b(sessionId);
		if(sessionInfo == null) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        } 

        // State 0 always stops here; state 2 continues only if sessionInfo.i() is true.
        if (evaluationState == 0 || (evaluationState == 2 && !sessionInfo.i())) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        }
        f_2.a(fragment);
        // The first of three tests to pass allows evaluation: d(sessionId).g equals 1, the status
        // flag f is set, or j(sessionId) is non-null while k(sessionId) is false; if none passes,
        // the closed-session string is reported.
        boolean canEvaluationState = (d.b().d(sessionId) != null && d.b().d(sessionId).g == 1);
        if (!canEvaluationState) {
            n sessionStatus = d.b().b(sessionId);
            canEvaluationState = (sessionStatus != null && sessionStatus.f);
        }
        if (!canEvaluationState) {
            canEvaluationState = d.b().j(sessionId) != null && !d.b().k(sessionId);
            if (!canEvaluationState) {
                o.b(R.string.ysf_session_close_cannot_evaluation);
                return;
            }
        }
        if (evaluationState == 2) { // 已经评价查看评价结果
            // The earlier evaluation is found through the message id that c.o returns for this
            // session, and it must carry an attachment of type u.
            IMMessage message = k.b(com.qiyukf.unicorn.d.c.o(sessionId));
            u evaluatedAttachment = null;
            if (message != null && message.getAttachment() instanceof u) {
                evaluatedAttachment = (u) message.getAttachment();
            }
            if (evaluatedAttachment == null) {
                o.b(R.string.ysf_state_cannot_evaluation);
                return;
            }
            // When sessionInfo.c() is 2, the display goes to the registered listener, filled with
            // the previous remark and source; without a listener, only the custom-page string is
            // reported.
            if (sessionInfo.c() == 2) {
                if(EvaluationApi.getInstance().getOnEvaluationEventListener() != null){
                    EvaluationOpenEntry entry = new EvaluationOpenEntry();
                    entry.setEvaluatorScenes(1);
                    entry.setExchange(message.getSessionId());
                    entry.setLastRemark(evaluatedAttachment.e());
                    entry.setLastSource(evaluatedAttachment.c());
                    entry.setSessionId(evaluatedAttachment.d());
                    entry.setEvaluationEntryList(sessionInfo.k());
                    entry.setTitle(sessionInfo.e());
                    entry.setType(sessionInfo.d());
                    entry.setResolvedEnabled(sessionInfo.f());
                    entry.setResolvedRequired(sessionInfo.g());
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry,fragment.getActivity());
                }else{
                    o.b(R.string.ysf_custom_evaluation_page);
                }
            } else {
                d.b().e().b(fragment.getActivity(), message);
            }
            return;
        }


        // A new evaluation with c() equal to 2 takes the same listener route, with the exchange
        // set to sessionId and no previous remark.
        if (sessionInfo.c() == 2) {
            if(EvaluationApi.getInstance().getOnEvaluationEventListener() != null){
                EvaluationOpenEntry entry = new EvaluationOpenEntry();
                entry.setEvaluatorScenes(1);
                entry.setEvaluationEntryList(sessionInfo.k());
                entry.setType(sessionInfo.d());
                entry.setTitle(sessionInfo.e());
                entry.setExchange(sessionId);
                entry.setSessionId(com.qiyukf.unicorn.d.c.j(sessionId));
                entry.setResolvedEnabled(sessionInfo.f());
                entry.setResolvedRequired(sessionInfo.g());

                EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry,fragment.getActivity());
            }else{
                o.b(R.string.ysf_custom_evaluation_page);
            }
            return;
        }
        // Touching outside does not close the dialog, and its result goes to an a$1 built with
        // this object.
        if (fragment != null) {
            evaluationDialog = new c(fragment.getContext(),sessionId, 1);
            evaluationDialog.setCanceledOnTouchOutside(false);
            evaluationDialog.a(new a$1(this));
            evaluationDialog.show();
        }
    }

    public final void a(boolean enabled) {
        this.evaluationEnabled = enabled;
        b();
    }

    /**
     * Must run again after the session id changes, since views are restyled only through c().
     */
    public final void b() {
        if (evaluationEnabled) {
            // 查询
			evaluationState = com.qiyukf.unicorn.d.c.n(sessionId);
        } else {
            evaluationState = 0;
        }

        c();
    }

    private void c() {
        if (evaluationViews == null) {
			return;
		}

        for (TextView element : evaluationViews) {
			t.a(element, evaluationState != 0);
		}

        for (int i = 0; i < evaluationViews.size(); i++) {
            TextView element = evaluationViews.get(i);
            if (fragment == null) return;
			
            Drawable drawable = null;
            if (evaluationState == 2) {
                drawable = fragment.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
                element.setText(R.string.ysf_already_evaluation_str);
            } else if (evaluationState == 0) {
                drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
                element.setText(R.string.ysf_evaluation);
            } else {
                drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
                element.setText(R.string.ysf_evaluation);
            }
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a
            // square of side l.a(20.0F).
            drawable.setBounds(0, 0, l.a(20.0F), l.a(20.0F));
            element.setCompoundDrawables(drawable, null, null, null);
        }
    }

    // Clears the reference to the evaluation dialog
    static c access$4100(a instance) {
        instance.evaluationDialog = null;
        return null;
    }

    // Locks the evaluation dialog and submits the evaluation
    static void access$6200(a instance, int score, List list, String remark, int resolved) {
        // Without a fragment nothing is submitted; otherwise the dialog's a(false) and b(true) run
        // before the request, and the reply goes to an a$2 built with this object.
        if (instance.fragment != null) {
            instance.evaluationDialog.a(false);
            instance.evaluationDialog.b(true);
            d.b().e().a(instance.sessionId, score, remark, list, resolved, new a$2(instance));
        }
    }
}
