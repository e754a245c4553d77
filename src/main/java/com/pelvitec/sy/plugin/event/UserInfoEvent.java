/*
 * Carries one head icon string, set by the constructor.
 */
package com.pelvitec.sy.plugin.event;

public class UserInfoEvent {

    public String headIcon;

    public UserInfoEvent(String headIcon) {
        this.headIcon = headIcon;
    }
}
