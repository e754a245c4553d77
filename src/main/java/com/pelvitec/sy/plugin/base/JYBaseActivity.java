package com.pelvitec.sy.plugin.base;

import android.app.Activity;

/**
 * Common base of the app's own activities. The subclasses use only the Activity API.
 */
public class JYBaseActivity extends Activity {
}
