package com.pelvitec.sy.plugin.search;

/**
 * A game name found by a search or an order filter; id -1 marks a header row.
 */
public class SearchContent {
    int id;
    String name;

    public SearchContent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
