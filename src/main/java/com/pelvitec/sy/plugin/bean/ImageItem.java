/*
 * Pairs a shortcut's label with its icon resource id; the constructor fixes both and the class
 * offers only getters.
 */
package com.pelvitec.sy.plugin.bean;

/**
 * A home shortcut: its label and icon.
 */
public class ImageItem {
    String itemName;
    int iconRes;

    public ImageItem(String itemName, int iconRes) {
        this.itemName = itemName;
        this.iconRes = iconRes;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
