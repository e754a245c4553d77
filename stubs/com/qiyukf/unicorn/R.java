/*
 * Stand-in for an internal class of the QiYu (Unicorn) customer-service SDK, which no registry
 * serves, so that the patched SDK class com/qiyukf/unicorn/ui/evaluate/a/a.java builds. The SDK's
 * resources are not part of the stand-in: these ids name no resource, and only a.java, which
 * nothing calls, reads them.
 */
package com.qiyukf.unicorn;

public final class R {

    public static final class string {
        public static final int ysf_state_cannot_evaluation = 0x7e010001;
        public static final int ysf_session_close_cannot_evaluation = 0x7e010002;
        public static final int ysf_custom_evaluation_page = 0x7e010003;
        public static final int ysf_already_evaluation_str = 0x7e010004;
        public static final int ysf_evaluation = 0x7e010005;
    }

    public static final class drawable {
        public static final int ysf_ic_evaluator_star_select = 0x7e020001;
        public static final int ysf_evaluation_star_complete_dark = 0x7e020002;
        public static final int ysf_evaluation_star_enabled_dark1 = 0x7e020003;
    }
}
