package com.pelvitec.sy.plugin.gift.bean;

/**
 * Carries one text entry, and TipsAdapter shows its content as a tip row.
 */
public class UserTaskContent {
    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
