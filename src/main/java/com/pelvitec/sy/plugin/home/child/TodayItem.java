/*
 * Pairs a TodayGameBean with a row type for OpenGameView's list. Type 1 marks a header and any
 * other value a game row, and the type decides which holder binds the bean.
 */
package com.pelvitec.sy.plugin.home.child;

public class TodayItem {

    int itemType;
    TodayGameBean todayGameBean;

    public TodayItem(int itemType, TodayGameBean todayGameBean) {
        this.itemType = itemType;
        this.todayGameBean = todayGameBean;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TodayGameBean getTodayGameBean() {
        return todayGameBean;
    }

    public void setTodayGameBean(TodayGameBean todayGameBean) {
        this.todayGameBean = todayGameBean;
    }
}
