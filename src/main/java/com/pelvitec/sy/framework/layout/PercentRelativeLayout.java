/*
 * Adds no behaviour to RelativeLayout; each constructor calls the matching super one, so it can be
 * built in code or inflated from XML, with or without a default style attribute. KaiFuView and
 * PaiHangView extend it.
 */
package com.pelvitec.sy.framework.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that the app's item views extend and that layouts inflate.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
