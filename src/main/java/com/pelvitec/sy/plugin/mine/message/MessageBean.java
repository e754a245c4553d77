/*
 * Holds one message exactly as its fields arrive. The getters only read the fields, and nothing in
 * the class sets or checks them, so the codes in is_read, type_id and jump_type are for the caller
 * to interpret.
 */
package com.pelvitec.sy.plugin.mine.message;

/**
 * A message. type_id 1 notice, 2 order, 3 income; is_read 0 is unread; jump_type and parameter as
 * in NotifyBean.
 */
public class MessageBean {
    int message_id;
    String title;
    String content;
    String send_time;
    int is_read;
    int type_id;
    int jump_type;
    String parameter;

    public int getMessage_id() {
        return message_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSend_time() {
        return send_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getType_id() {
        return type_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getParameter() {
        return parameter;
    }
}
