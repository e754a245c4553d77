package com.pelvitec.sy.plugin.tech;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;

/**
 * The survey page (type 410) that the home survey cell opens: a titled page whose back button
 * closes the host activity.
 */
public class QuestionFragment extends BaseFragment {

    public QuestionFragment(SYPluginActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_title_bar_title);
        title.setText("问卷调查");
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(v -> SYPluginActivity.closeActivity());
    }
}
