package com.pelvitec.sy.plugin.bean;

import java.util.List;

/**
 * One page of recharge records.
 */
public class RechargeList {
    List<Recharge> list;

    public List<Recharge> getList() {
        return list;
    }
}
