/*
 * Holds the new-game cards in a single list field that setList replaces; getList returns null
 * until something sets it.
 */
package com.pelvitec.sy.plugin.bean;

import com.pelvitec.sy.plugin.bean.home.HomeNewGameBean;

import java.util.List;

/**
 * The home page's new-game section.
 */
public class HomeNewGamesList {
    List<HomeNewGameBean> list;

    public List<HomeNewGameBean> getList() {
        return list;
    }

    public void setList(List<HomeNewGameBean> list) {
        this.list = list;
    }
}
