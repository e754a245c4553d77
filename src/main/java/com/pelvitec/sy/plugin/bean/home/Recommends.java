/*
 * Wraps a list of RecommendBean items, and HomeView keeps one as recommendGames. The list reads
 * null until set.
 */
package com.pelvitec.sy.plugin.bean.home;

import com.pelvitec.sy.plugin.home.RecommendBean;

import java.util.List;

public class Recommends {
    List<RecommendBean> lists;

    public List<RecommendBean> getLists() {
        return lists;
    }

    public void setLists(List<RecommendBean> lists) {
        this.lists = lists;
    }
}
