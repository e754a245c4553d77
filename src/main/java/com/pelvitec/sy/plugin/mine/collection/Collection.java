/*
 * Holds one collection entry: its own ID plus a game's ID, name and icon, read through getters,
 * with no setters declared.
 */
package com.pelvitec.sy.plugin.mine.collection;

public class Collection {
    int id;//收藏ID
    int game_id;//游戏ID
    String game_name;//游戏名称
    String game_icon;//游戏图标


    public int getId() {
        return id;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }
}
