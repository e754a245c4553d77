/*
 * Has the same title-plus-list shape as HomeGameList, but its list holds GuessLike items. HomeView
 * keeps one as homeLike, and unset fields read back as null.
 */
package com.pelvitec.sy.plugin.bean.home;

import com.pelvitec.sy.plugin.bean.GuessLike;

import java.util.List;

public class HomeLike {
    ViewTitle viewTitle;
    List<GuessLike> gameBeans;

    public ViewTitle getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(ViewTitle viewTitle) {
        this.viewTitle = viewTitle;
    }

    public List<GuessLike> getGameBeans() {
        return gameBeans;
    }

    public void setGameBeans(List<GuessLike> gameBeans) {
        this.gameBeans = gameBeans;
    }
}
