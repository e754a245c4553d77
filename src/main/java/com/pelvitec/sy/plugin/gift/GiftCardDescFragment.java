/*
 * Shows the gift card rules text with up to two highlighted phrases that act as links, and closes
 * its host activity on back or on a task event. onViewCreated requests the tips from
 * GiftPresenter. On success the JSON fields str, click_one_key and click_two_key feed setText as
 * HTML; on any failure the layout's own text is reused as plain text with two fixed keys. The
 * first key opens the VIP_CARD_GAME page and the second opens QiYuServer. TaskActionEvent is
 * received from EventBus only between onResume and onPause.
 */
package com.pelvitec.sy.plugin.gift;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.gift.task.TaskActionEvent;
import com.pelvitec.sy.plugin.service.QiYuServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardDescFragment extends BaseFragment{

    /**
     * Host activity cast in onAttach, so this fragment must be attached to a SYPluginActivity or
     * the cast throws ClassCastException.
     */
    private SYPluginActivity mActivity;
    private TextView card_desc_content_tv;
    private TextView card_desc_title_tv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity= (SYPluginActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_desc_dialog_007;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            mActivity.finish();
        });
        card_desc_content_tv=view.findViewById(R.id.card_desc_content_tv);
        card_desc_title_tv=view.findViewById(R.id.card_desc_title_tv);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans
        // that setText adds.
        card_desc_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        GiftPresenter.getVipCardTips(new HttpCallBack<String>() {
            @Override
            public void onError(Exception e) {
                // The fallback keeps the text already in the TextView, unparsed, so the title
                // stays visible; a JSONException raised in onSuccess also lands here.
                setText(view,card_desc_content_tv.getText()+"","可用游戏","联系客服",false);
            }

            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject=null;
                // The return keeps the null jsonObject from being read after the fallback has
                // already set the text.
                try { jsonObject=new JSONObject(s); } catch (JSONException e) { onError(e); return;  }

                // optString returns an empty string for a missing field instead of throwing.
                String text=jsonObject.optString("str");
                String clickOneKey=jsonObject.optString("click_one_key");
                String clickTwoKey=jsonObject.optString("click_two_key");
                setText(view,text,clickOneKey,clickTwoKey,true);
            }
        });
    }
    /**
     * isHtml true means server text: it is parsed as HTML and the title is hidden. Only the first
     * occurrence of each key is made clickable.
     */
    private void setText(View view, String text, String clickOneKey, String clickTwoKey, boolean isHtml){

        SpannableStringBuilder ss;
        // HTML is parsed before the keys are searched, so indexOf matches the rendered text and
        // not the tags; for example, a key "games" in "<b>games</b>" is found at 0.
        if(isHtml){card_desc_title_tv.setVisibility(View.GONE);ss=new SpannableStringBuilder(Html.fromHtml(text));}
        else  ss=new SpannableStringBuilder(text);

        String s=ss.toString();
        // A key that does not occur in the text (indexOf gives -1) gets no span.
        int clickOneKeyIndex=s.indexOf(clickOneKey);
        int clickTwoKeyIndex=s.indexOf(clickTwoKey);


        if(clickOneKeyIndex>=0) ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SYPluginActivity.toActivity(widget.getContext(),FragmentType.VIP_CARD_GAME,null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super replaces the default link styling, so the key
                // is recolored but not underlined.
                ds.setColor(Color.parseColor("#F44236"));
            }
        },clickOneKeyIndex,clickOneKeyIndex+clickOneKey.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(clickTwoKeyIndex>=0) ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QiYuServer.openQiYuServer(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#F44236"));
            }
        },clickTwoKeyIndex,clickTwoKeyIndex+clickTwoKey.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        card_desc_content_tv.setText(ss);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids the exception EventBus throws when an already registered subscriber
        // registers again on a repeated onResume.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the fragment is paused are not delivered here.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskActionEvent taskActionEvent){
        // Types 1 and 2 are ignored; only 3 closes the host and posts ActivityLife(33), sticky.
        if(taskActionEvent.actionType==1) {}
        else if(taskActionEvent.actionType==2){}
        else if(taskActionEvent.actionType==3){
            mActivity.finish();
            // finish only schedules the close, so this post still runs; because it is sticky, a
            // subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(new ActivityLife(ActivityLife.mainToFuli));
        }
    }
}
