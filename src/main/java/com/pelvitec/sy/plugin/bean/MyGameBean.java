/*
 * Holds one record that ties a user to a game on a platform. It has numeric ids for the record,
 * user, game and platform, plus platform and game names and icons. All fields are public with
 * getters only, so writers assign them directly.
 */
package com.pelvitec.sy.plugin.bean;

public class MyGameBean {
    public int id;
    public int user_id;
    public int game_id;
    public int platform_id;
    public String game_name;
    public String game_icon;
    public String platform_name;
    public String platform_icon;
    /**
     * first and next are plain strings; nothing here gives them a format or links them to each
     * other.
     */
    public String first;
    public String next;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform_icon() {
        return platform_icon;
    }

    public String getFirst() {
        return first;
    }

    public String getNext() {
        return next;
    }
}
