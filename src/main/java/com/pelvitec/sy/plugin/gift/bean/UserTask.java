package com.pelvitec.sy.plugin.gift.bean;

import java.util.List;

/**
 * Wraps a list of UserTaskContent entries, the item type that TipsAdapter renders as text rows.
 */
public class UserTask {
    List<UserTaskContent> lists;

    public List<UserTaskContent> getLists() {
        return lists;
    }

    public void setLists(List<UserTaskContent> lists) {
        this.lists = lists;
    }
}
