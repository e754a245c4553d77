package com.pelvitec.sy.utils;

import android.content.Context;

/**
 * Looks up view ids by name, for views numbered in their names.
 */
public class LayoutUtils {

    /**
     * The id of R.id.name in this app, or 0 when there is none.
     */
    public static int getViewIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
