/*
 * Holds the shortcut row as one list of ImageItem entries, null until setList assigns one.
 */
package com.pelvitec.sy.plugin.bean.home;

import com.pelvitec.sy.plugin.bean.ImageItem;

import java.util.List;

/**
 * The home page's shortcut row.
 */
public class HomeImageItem {
    List<ImageItem> list;

    public List<ImageItem> getList() {
        return list;
    }

    public void setList(List<ImageItem> list) {
        this.list = list;
    }
}
