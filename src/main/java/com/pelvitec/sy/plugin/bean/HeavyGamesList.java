/*
 * Wraps the featured games in one list field; getList returns whatever setList last stored, or
 * null before that.
 */
package com.pelvitec.sy.plugin.bean;

import com.pelvitec.sy.plugin.bean.home.HeavyGameBean;

import java.util.List;

/**
 * The home page's heavy-game section.
 */
public class HeavyGamesList {
    List<HeavyGameBean> list;

    public List<HeavyGameBean> getList() {
        return list;
    }

    public void setList(List<HeavyGameBean> list) {
        this.list = list;
    }
}
