/*
 * Holds an id and an icon string; the fields are package-private and have no setters.
 */
package com.pelvitec.sy.plugin.bean;

public class GuessLike {
    String icon;
    int id;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }
}
