/*
 * Lets a search page hand a state code and keyword to its host.
 */
package com.pelvitec.sy.plugin.search;

public interface SearchCallBack {
    void callBack(int state,String key);
}
