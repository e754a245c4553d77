/*
 * A title-plus-list holder of FindGameBean entries with the same shape as HomeGameList, and
 * HomeView keeps one as zheKouGame. The setters store references directly, and unset fields read
 * back as null.
 */
package com.pelvitec.sy.plugin.bean.home;

import com.pelvitec.sy.plugin.bean.FindGameBean;

import java.util.List;

public class ZheKouGame {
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
