/*
 * Source-only annotation whose codes add -1 (AUTO) ahead of the same 0 to 4 values as AlignItems.
 */
package com.pelvitec.sy.framework.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlignSelf {
    int AUTO = -1;
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int BASELINE = 3;
    int STRETCH = 4;
}
