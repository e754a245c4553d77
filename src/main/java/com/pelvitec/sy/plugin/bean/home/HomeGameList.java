/*
 * Pairs a ViewTitle with a list of FindGameBean entries, and HomeView keeps one as todayGames.
 * Both setters store the given references as they are, and each getter returns null until set.
 */
package com.pelvitec.sy.plugin.bean.home;

import com.pelvitec.sy.plugin.bean.FindGameBean;

import java.util.List;

public class HomeGameList {
    ViewTitle viewTitle;
    List<FindGameBean> gameBeans;

    public ViewTitle getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(ViewTitle viewTitle) {
        this.viewTitle = viewTitle;
    }

    public List<FindGameBean> getGameBeans() {
        return gameBeans;
    }

    public void setGameBeans(List<FindGameBean> gameBeans) {
        this.gameBeans = gameBeans;
    }
}
