/*
 * Action code posted on EventBus by the task and coupon rows and handled by DayTaskFragment.
 */
package com.pelvitec.sy.plugin.gift.task;

public class TaskActionEvent {

    public int actionType;

    public TaskActionEvent(int actionType){
        this.actionType = actionType;
    }
}
