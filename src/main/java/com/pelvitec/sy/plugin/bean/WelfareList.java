package com.pelvitec.sy.plugin.bean;

import java.util.List;

/**
 * One page of welfare records.
 */
public class WelfareList {
    List<Welfare> list;

    public List<Welfare> getList() {
        return list;
    }
}
