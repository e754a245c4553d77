/*
 * Gives callers one page's MessageBean list through a single getter that returns the field itself.
 */
package com.pelvitec.sy.plugin.mine.message;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageList {
    List<MessageBean> list;

    public List<MessageBean> getList() {
        return list;
    }
}
