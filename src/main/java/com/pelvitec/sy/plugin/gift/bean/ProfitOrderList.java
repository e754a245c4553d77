package com.pelvitec.sy.plugin.gift.bean;

import java.util.List;

/**
 * One page of invitation profits.
 */
public class ProfitOrderList {
    List<ProfitOrder> list;

    public List<ProfitOrder> getList() {
        return list;
    }
}
