/*
 * Holder of a total and a FindGameBean list; a new instance has total 0 and a null list.
 */
package com.pelvitec.sy.plugin.mine.collection;

import com.pelvitec.sy.plugin.bean.FindGameBean;

import java.util.List;

public class MyCollection {
    int total;
    List<FindGameBean> list;

    public int getTotal() {
        return total;
    }

    public List<FindGameBean> getList() {
        return list;
    }
}
