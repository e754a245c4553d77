/*
 * Holder pairing an int total with a list of MyGameBean entries, exposed through getters.
 */
package com.pelvitec.sy.plugin.mine;

import com.pelvitec.sy.plugin.bean.MyGameBean;

import java.util.List;

public class MyGameList {
    int total;
    List<MyGameBean> list;

    public int getTotal() {
        return total;
    }

    public List<MyGameBean> getList() {
        return list;
    }
}
