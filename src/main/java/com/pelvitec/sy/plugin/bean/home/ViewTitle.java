package com.pelvitec.sy.plugin.bean.home;

/**
 * A home section's title and type.
 */
public class ViewTitle {
    String title;
    int type;

    public ViewTitle(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
