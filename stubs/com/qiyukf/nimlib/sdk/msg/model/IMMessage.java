/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. A chat
 * message.
 */
package com.qiyukf.nimlib.sdk.msg.model;

public interface IMMessage {

    Object getAttachment();

    String getSessionId();
}
