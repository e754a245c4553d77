package com.pelvitec.sy.plugin.gift.bean;

import java.util.List;

/**
 * One page of invited users.
 */
public class ShareDetailList {
    List<ShareDetail> list;

    public List<ShareDetail> getList() {
        return list;
    }
}
