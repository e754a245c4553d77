package com.pelvitec.sy.framework.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker, inflated from the time picker's layout.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
