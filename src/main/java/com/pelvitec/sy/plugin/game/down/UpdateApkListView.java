/*
 * A layout that shows only the empty-state message for the list of games needing updates. It
 * inflates down_apk_list_view without attaching it, adds it itself, and then sets the tip text.
 */
package com.pelvitec.sy.plugin.game.down;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;

public class UpdateApkListView extends PercentRelativeLayout {
    public UpdateApkListView(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.down_apk_list_view, this, false);

        addView(rootView);

        initView(rootView);


    }


    private void initView(View rootView) {
        TextView tv_include_empty_tips = rootView.findViewById(R.id.tv_include_empty_tips);

        tv_include_empty_tips.setText("暂无需要更新的游戏哦~~");
    }
}
