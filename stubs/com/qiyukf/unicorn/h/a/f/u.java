/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The
 * attachment of an evaluation message: its remark, source and session id.
 */
package com.qiyukf.unicorn.h.a.f;

public interface u {

    String e();

    String c();

    String d();
}
