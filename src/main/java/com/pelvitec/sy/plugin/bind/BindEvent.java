/*
 * Holds a code string that BindWechatFragment receives as an EventBus event and forwards to the
 * server.
 */
package com.pelvitec.sy.plugin.bind;

public class BindEvent {
    String code;

    public BindEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
