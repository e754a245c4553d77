package com.pelvitec.sy.plugin.game.bean;

/**
 * A game server; server_status 1 is opened, 2 is the newest.
 */
public class ServiceBean {
    String server_name;
    String start_time;
    int server_status;

    public String getServer_name() {
        return server_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getServer_status() {
        return server_status;
    }
}
