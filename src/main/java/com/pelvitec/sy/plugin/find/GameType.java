/*
 * Category pair of a numeric id and its display name, both set once by the constructor.
 */
package com.pelvitec.sy.plugin.find;

/**
 * A game category.
 */
public class GameType {
    int id;
    String type_name;

    public GameType(int id, String type_name) {
        this.id = id;
        this.type_name = type_name;
    }

    public int getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }
}
