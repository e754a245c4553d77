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

    Fragment a_4;
    private List<TextView> f;
    private boolean c_3;
    private int e = 0;
	private long g = 0;
    String b;
    c d_3;

    public a(Fragment fragment, String sessionId) {
        this.a_4 = fragment;
        this.b = sessionId;
    }

    public final void a(String sessionId) {
        this.b = sessionId;
    }

    public final void a(TextView textView) {
        if (this.f == null) {
            this.f = new ArrayList<>();
        }
        this.f.add(textView);
    }

    public final void a() {
		if (System.currentTimeMillis() - g < 1000) {
            return;
        }
        g = System.currentTimeMillis();
		if(a_4 == null) return;
        boolean sdkInited = d.b() != null && d.b().e() != null;
        if (!sdkInited) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        }
        e sessionInfo = com.qiyukf.unicorn.k.a.b(b);
		if(sessionInfo == null) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        } 

        if (e == 0 || (e == 2 && !sessionInfo.i())) {
            o.b(R.string.ysf_state_cannot_evaluation);
            return;
        }
        f_2.a(a_4);
        boolean canEvaluationState = (d.b().d(b) != null && d.b().d(b).g == 1);
        if (!canEvaluationState) {
            n sessionStatus = d.b().b(b);
            canEvaluationState = (sessionStatus != null && sessionStatus.f);
        }
        if (!canEvaluationState) {
            canEvaluationState = d.b().j(b) != null && !d.b().k(b);
            if (!canEvaluationState) {
                o.b(R.string.ysf_session_close_cannot_evaluation);
                return;
            }
        }
        if (e == 2) { // 已经评价查看评价结果
            IMMessage message = k.b(com.qiyukf.unicorn.d.c.o(b));
            u evaluatedAttachment = null;
            if (message != null && message.getAttachment() instanceof u) {
                evaluatedAttachment = (u) message.getAttachment();
            }
            if (evaluatedAttachment == null) {
                o.b(R.string.ysf_state_cannot_evaluation);
                return;
            }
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
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry,a_4.getActivity());
                }else{
                    o.b(R.string.ysf_custom_evaluation_page);
                }
            } else {
                d.b().e().b(a_4.getActivity(), message);
            }
            return;
        }


        if (sessionInfo.c() == 2) {
            if(EvaluationApi.getInstance().getOnEvaluationEventListener() != null){
                EvaluationOpenEntry entry = new EvaluationOpenEntry();
                entry.setEvaluatorScenes(1);
                entry.setEvaluationEntryList(sessionInfo.k());
                entry.setType(sessionInfo.d());
                entry.setTitle(sessionInfo.e());
                entry.setExchange(b);
                entry.setSessionId(com.qiyukf.unicorn.d.c.j(b));
                entry.setResolvedEnabled(sessionInfo.f());
                entry.setResolvedRequired(sessionInfo.g());

                EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry,a_4.getActivity());
            }else{
                o.b(R.string.ysf_custom_evaluation_page);
            }
            return;
        }
        if (a_4 != null) {
            d_3 = new c(a_4.getContext(),b, 1);
            d_3.setCanceledOnTouchOutside(false);
            d_3.a(new a$1(this));
            d_3.show();
        }
    }

    public final void a(boolean enabled) {
        this.c_3 = enabled;
        b();
    }

    public final void b() {
        if (c_3) {
            // 查询
			e = com.qiyukf.unicorn.d.c.n(b);
        } else {
            e = 0;
        }

        c();
    }

    private void c() {
        if (f == null) {
			return;
		}

        for (TextView element : f) {
			t.a(element, e != 0);
		}

        for (int i = 0; i < f.size(); i++) {
            TextView element = f.get(i);
            if (a_4 == null) return;
			
            Drawable drawable = null;
            if (e == 2) {
                drawable = a_4.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
                element.setText(R.string.ysf_already_evaluation_str);
            } else if (e == 0) {
                drawable = a_4.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
                element.setText(R.string.ysf_evaluation);
            } else {
                drawable = a_4.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
                element.setText(R.string.ysf_evaluation);
            }
            drawable.setBounds(0, 0, l.a(20.0F), l.a(20.0F));
            element.setCompoundDrawables(drawable, null, null, null);
        }
    }

    // Clears the reference to the evaluation dialog
    static c access$4100(a instance) {
        instance.d_3 = null;
        return null;
    }

    // Locks the evaluation dialog and submits the evaluation
    static void access$6200(a instance, int score, List list, String remark, int resolved) {
        if (instance.a_4 != null) {
            instance.d_3.a(false);
            instance.d_3.b(true);
            d.b().e().a(instance.b, score, remark, list, resolved, new a$2(instance));
        }
    }
}
