/*
 * Groups the home screen's sections into one object: banner, image item, todayGames, zheKouGame,
 * question, homeLike and recommendGames. Each section is its own field with a getter and setter,
 * and none is set by default. Any section never assigned reads back null, so callers must check
 * before use. Setting one section never touches another.
 */
package com.pelvitec.sy.plugin.bean.home;

public class HomeView {
    Banner banner;
    HomeImageItem homeItem;
    HomeGameList todayGames;
    ZheKouGame zheKouGame;
    HomeQuestion question;
    HomeLike homeLike;
    Recommends recommendGames;

    public Recommends getRecommendGames() {
        return recommendGames;
    }

    public void setRecommendGames(Recommends recommendGames) {
        this.recommendGames = recommendGames;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public HomeImageItem getHomeItem() {
        return homeItem;
    }

    public void setHomeItem(HomeImageItem homeItem) {
        this.homeItem = homeItem;
    }

    public HomeGameList getTodayGames() {
        return todayGames;
    }

    public void setTodayGames(HomeGameList todayGames) {
        this.todayGames = todayGames;
    }

    public HomeQuestion getQuestion() {
        return question;
    }

    public void setQuestion(HomeQuestion question) {
        this.question = question;
    }

    public ZheKouGame getZheKouGame() {
        return zheKouGame;
    }

    public void setZheKouGame(ZheKouGame zheKouGame) {
        this.zheKouGame = zheKouGame;
    }

    public HomeLike getHomeLike() {
        return homeLike;
    }

    public void setHomeLike(HomeLike homeLike) {
        this.homeLike = homeLike;
    }
}
