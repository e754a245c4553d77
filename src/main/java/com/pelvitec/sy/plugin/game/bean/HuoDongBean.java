/*
 * Holds an activity notice's title, start time and body as strings, readable only through the
 * getters.
 */
package com.pelvitec.sy.plugin.game.bean;

/**
 * A game's activity notice.
 */
public class HuoDongBean {
    String title;
    String start_time;
    String content;

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getContent() {
        return content;
    }
}
