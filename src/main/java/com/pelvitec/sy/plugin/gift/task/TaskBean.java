/*
 * Read-only daily task record. The title and coin reward are strings; the id, type, counts and
 * completion flag are ints. Unset ints stay 0, so a task with no is_complete value counts as not
 * done.
 */
package com.pelvitec.sy.plugin.gift.task;

/**
 * A daily task. type: 1 sign in, 2 log in, 3 search, 4 download a game; is_complete 1 is done.
 */
public class TaskBean {
    int id;
    String title;
    String reward_coin;
    int receive_times;
    int total_nums;
    int is_complete;
    int type;
    int un_receive_nums;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getReward_coin() {
        return reward_coin;
    }

    public int getReceive_times() {
        return receive_times;
    }

    public int getTotal_nums() {
        return total_nums;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public int getType() {
        return type;
    }

    public int getUn_receive_nums() {
        return un_receive_nums;
    }
}
