package com.pelvitec.sy.plugin.search;

import java.util.List;

/**
 * Response body for SearchPresenter.searchGameNames. It holds two SearchContent lists, and
 * nothing here checks them for null.
 */
public class SearchingBean {
    List<SearchContent> game_list;
    List<SearchContent> same_name_list;

    public List<SearchContent> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<SearchContent> game_list) {
        this.game_list = game_list;
    }

    public List<SearchContent> getSame_name_list() {
        return same_name_list;
    }

    public void setSame_name_list(List<SearchContent> same_name_list) {
        this.same_name_list = same_name_list;
    }
}
