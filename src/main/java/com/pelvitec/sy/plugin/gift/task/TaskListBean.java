/*
 * Holds one task-list response: the task rows, the balance that DayTaskFragment shows as text, and
 * video_url.
 */
package com.pelvitec.sy.plugin.gift.task;

import java.util.List;

public class TaskListBean {
    List<TaskBean> lists;
    String seven_balance;
    String video_url;

    public List<TaskBean> getLists() {
        return lists;
    }

    public String getSeven_balance() {
        return seven_balance;
    }

    public String getVideo_url() {
        return video_url;
    }
}
