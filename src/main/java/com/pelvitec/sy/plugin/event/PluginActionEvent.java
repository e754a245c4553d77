/*
 * Wraps one action code; LOGIN_FINISH is 201, the same value PluginMainEvent uses.
 */
package com.pelvitec.sy.plugin.event;

public class PluginActionEvent {
    public static final int ACTIVITY_CLOSE = 111;
    public static final int LOGIN_FINISH = 201;
    public int actionType;

    public PluginActionEvent(int actionType) {
        this.actionType = actionType;
    }
}
