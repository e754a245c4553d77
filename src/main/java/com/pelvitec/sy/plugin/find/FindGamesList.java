/*
 * Wraps one page of FindGameBean games in a list field that setList replaces and getList returns.
 */
package com.pelvitec.sy.plugin.find;

import com.pelvitec.sy.plugin.bean.FindGameBean;

import java.util.List;

/**
 * One page of games.
 */
public class FindGamesList {
    List<FindGameBean> list;

    public List<FindGameBean> getList() {
        return list;
    }

    public void setList(List<FindGameBean> list) {
        this.list = list;
    }
}
