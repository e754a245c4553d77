/*
 * Source-only annotation listing int codes 0 to 4 for item alignment; it is dropped after
 * compilation.
 */
package com.pelvitec.sy.framework.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlignItems {
    int FLEX_START = 0;
    int FLEX_END = 1;
    int CENTER = 2;
    int BASELINE = 3;
    int STRETCH = 4;
}
