/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. A service
 * session's evaluation state: f, it may be evaluated; g, its evaluation request (1: open).
 */
package com.qiyukf.unicorn.g;

public class n {

    public boolean f;
    public int g;
}
