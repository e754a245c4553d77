package com.pelvitec.sy.plugin.mine.message;

/**
 * The newest notice. jump_type: 1 url, 2 game, 3 coupons, 4 orders, 5 share, 6 welfare tab;
 * parameter is the url or the game id.
 */
public class NotifyBean {
    String title;
    String time;
    String content;
    int jump_type;
    String parameter;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getParameter() {
        return parameter;
    }
}
