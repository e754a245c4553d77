package com.pelvitec.sy.plugin.net;

import com.suny.libs.net.JsonCallback;

/**
 * The app's callback for PluginNetApi requests; the library's JsonCallback does the work.
 */
public abstract class JsonCallback007<T> extends JsonCallback<T> {
}
