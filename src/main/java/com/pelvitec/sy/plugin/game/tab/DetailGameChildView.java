/*
 * Shows a game's introduction text inside a PercentRelativeLayout, built from the game detail
 * passed to the constructor.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.game.bean.GameDetail;

/**
 * 游戏详情 简介内容
 */
public class DetailGameChildView extends PercentRelativeLayout {
    private Context mContext;
    private GameDetail gameDetail;

    public DetailGameChildView(Context context, GameDetail gameDetail) {
        super(context);
        mContext = context;
        this.gameDetail = gameDetail;
        // The view is inflated with attachToRoot false and then added, so the inflated root is
        // this layout's single child and keeps the layout params generated for it.
        View view = LayoutInflater.from(context).inflate(R.layout.game_detail_content_view, this, false);
        addView(view);

        initView(view);
    }

    private void initView(View view) {
        TextView detailContent = view.findViewById(R.id.tv_game_detail_content);

        // gameDetail must not be null, because the constructor reads it here.
        detailContent.setText(gameDetail.getIntroduction());

    }

}
