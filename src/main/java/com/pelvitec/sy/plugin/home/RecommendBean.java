/*
 * Holds one recommendation group as HomeRecommendHolder's parent rows read it: a header image, a
 * large image, a title and a secondary title, and the group's games. The first game fills the
 * featured row and the rest fill the nested list.
 */
package com.pelvitec.sy.plugin.home;

import com.pelvitec.sy.plugin.bean.FindGameBean;

import java.util.List;

public class RecommendBean {

    String type_img;
    String first_img;
    String type_title;
    String type_eng;
    /**
     * May be null or empty; the parent holder checks both before using it.
     */
    List<FindGameBean> game_list;

    public String getType_img() {
        return type_img;
    }

    public void setType_img(String type_img) {
        this.type_img = type_img;
    }

    public String getFirst_img() {
        return first_img;
    }

    public void setFirst_img(String first_img) {
        this.first_img = first_img;
    }

    public List<FindGameBean> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<FindGameBean> game_list) {
        this.game_list = game_list;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getType_eng() {
        return type_eng;
    }

    public void setType_eng(String type_eng) {
        this.type_eng = type_eng;
    }

}
