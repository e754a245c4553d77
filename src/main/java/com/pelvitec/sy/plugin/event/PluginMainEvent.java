/*
 * Wraps one action code, with LOGIN_FINISH as its only constant.
 */
package com.pelvitec.sy.plugin.event;

public class PluginMainEvent {

    public static final int LOGIN_FINISH = 201;
    public int actionType;

    public PluginMainEvent(int actionType) {
        this.actionType = actionType;
    }
}
