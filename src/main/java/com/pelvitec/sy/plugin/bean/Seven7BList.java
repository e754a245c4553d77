package com.pelvitec.sy.plugin.bean;

import java.util.List;

/**
 * One page of 7B records.
 */
public class Seven7BList {
    List<Seven7B> list;

    public List<Seven7B> getList() {
        return list;
    }
}
