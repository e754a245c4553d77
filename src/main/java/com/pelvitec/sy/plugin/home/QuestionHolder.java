/*
 * Shows the home page question entry. Tapping the group opens SYPluginActivity on the QUESTION
 * fragment. Each bind of a HomeQuestion fetches a string from PluginNetApi.getPlayLook, which
 * GlideUtil then loads into the question image.
 */
package com.pelvitec.sy.plugin.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.home.HomeQuestion;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.utils.GlideUtil;

public class QuestionHolder extends BaseRecyclerViewHolder<Object> {

    private final ImageView iv_question;

    public QuestionHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.home_question_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be an Activity.
                SYPluginActivity.toActivity(((Activity) v.getContext()), FragmentType.QUESTION);
            }
        });
        iv_question = itemView.findViewById(R.id.iv_question);
    }

    @Override
    public void onBindView(Object data, int position) {
        if (data instanceof HomeQuestion) {
            // A request is issued on every bind, so scrolling the row back into view fetches it
            // again.
            PluginNetApi.getPlayLook(new JsonCallback007<String>() {
                @Override
                public void onResponse(String data) {
                    GlideUtil.roundCenterCropDraw(data, iv_question);
                }

                // Errors are swallowed, and the image keeps whatever it showed before.
                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

}
