/*
 * Callback that hands the channel picked in GameChannelDialog back to its caller.
 */
package com.pelvitec.sy.plugin.quickpay;

import com.pelvitec.sy.plugin.game.bean.ChannelBean;

public interface ChannelGameListener {
    void callBack(ChannelBean bean);
}
