package com.pelvitec.sy.plugin.base;

/**
 * One picture of init's screen_picture. adv_type 1 opens the game game_id, 2 opens url.
 */
public class SplashBean {
    String image_path;
    int adv_type;
    int game_id;
    String url;

    public String getImage_path() {
        return image_path;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getUrl() {
        return url;
    }
}
