/*
 * Source-only annotation listing three wrap codes, 0 to 2, as plain ints.
 */
package com.pelvitec.sy.framework.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
    int WRAP_REVERSE = 2;
}
