/*
 * Read-only data for one new-game card. The game id is an int; name, image, type, server time and
 * discount are strings. There are no setters.
 */
package com.pelvitec.sy.plugin.bean.home;

/**
 * A card of the home page's new-game row.
 */
public class HomeNewGameBean {
    int game_id;
    String game_name;
    String img;
    String type;
    String service_time;
    String discount;

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getService_time() {
        return service_time;
    }

    public String getDiscount() {
        return discount;
    }
}
