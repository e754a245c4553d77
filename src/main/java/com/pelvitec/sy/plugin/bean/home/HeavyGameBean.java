/*
 * Read-only record of one featured game: nothing here sets the fields, and the getters only return
 * them. The id and online count are ints. Name, icon, type, server time, the three tags and the
 * discount are strings, so no numeric checks happen here.
 */
package com.pelvitec.sy.plugin.bean.home;

/**
 * The featured game at the top of the home page.
 */
public class HeavyGameBean {
    int game_id;
    String game_name;
    String icon;
    String type;
    String service_time;
    int online_num;
    /**
     * Three separate tag fields rather than a list; any of them is null when unset.
     */
    String tag_one;
    String tag_two;
    String tag_three;
    String discount;

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getService_time() {
        return service_time;
    }

    public int getOnline_num() {
        return online_num;
    }

    public String getTag_one() {
        return tag_one;
    }

    public String getTag_two() {
        return tag_two;
    }

    public String getTag_three() {
        return tag_three;
    }

    public String getDiscount() {
        return discount;
    }
}
