/*
 * Holds the views of one tab slot, applies a TabModel's text and icons to them, and switches them
 * between selected and unselected looks. Items built with the big indicator show only that icon
 * while selected and hide the name and small icon; items without it only change text color and the
 * small indicator's selected state.
 */
package com.pelvitec.sy.plugin.widget.tab;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TabLayoutItem007 {


    private TextView tv_tab_name;
    private ImageView iv_indicator;
    private ImageView iv_big_indicator;
    /**
     * Slot index assigned by TabLayout007 and compared with positions there to detect reselection.
     */
    int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public TabLayoutItem007(ImageView iv_indicator, TextView tv_tab_name, ImageView iv_big_indicator) {
        this.tv_tab_name = tv_tab_name;
        this.iv_indicator = iv_indicator;
        this.iv_big_indicator = iv_big_indicator;
    }

    /**
     * Leaves iv_big_indicator null, which setModel and setSelected check to skip the big-icon
     * swap.
     */
    public TabLayoutItem007(ImageView iv_indicator, TextView tv_tab_name) {
        this.tv_tab_name = tv_tab_name;
        this.iv_indicator = iv_indicator;
    }

    public void setModel(TabModel model){
        tv_tab_name.setText(model.text);
        iv_indicator.setImageResource(model.icon);
        if (null != iv_big_indicator){
            iv_big_indicator.setImageResource(model.iconBig);
        }

    }

    public void setSelected(boolean isSelect){
        if (isSelect){
            tv_tab_name.setTextColor(Color.parseColor("#F44236"));
        }else {
            tv_tab_name.setTextColor(Color.parseColor("#909090"));
        }
        iv_indicator.setSelected(isSelect);
        if (null != iv_big_indicator){
            if (isSelect){
                tv_tab_name.setVisibility(View.GONE);
                iv_indicator.setVisibility(View.GONE);
                iv_big_indicator.setVisibility(View.VISIBLE);
            }else {
                tv_tab_name.setVisibility(View.VISIBLE);
                iv_indicator.setVisibility(View.VISIBLE);
                iv_big_indicator.setVisibility(View.GONE);
            }
        }
    }

}
