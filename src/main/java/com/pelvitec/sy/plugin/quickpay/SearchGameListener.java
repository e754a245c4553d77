/*
 * Callback through which the search list reports the chosen game.
 */
package com.pelvitec.sy.plugin.quickpay;

import com.pelvitec.sy.plugin.bean.FindGameBean;

public interface SearchGameListener {

    void callBack(FindGameBean findGameBean);
}
