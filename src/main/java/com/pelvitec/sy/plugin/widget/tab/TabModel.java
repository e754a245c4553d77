/*
 * Plain data for one tab: label text and image resource ids.
 */
package com.pelvitec.sy.plugin.widget.tab;

public class TabModel {
    public String text;
    public int icon;
    public int iconBig; //选中状态下大图标
}
