/*
 * Loads the data for every home-page section and hands the caller one ordered list of section
 * objects. getHomeViewData zips nine Observables. Each one wraps a single PluginNetApi callback,
 * or a fixed local list for the shortcut tiles, and emits one section bean. zip waits until every
 * source has emitted, then the combiner drops empty sections and sets their order. If any source
 * calls onError, the whole zip fails and the same callback receives an empty list instead, so the
 * caller gets either every section or none.
 */
package com.pelvitec.sy.plugin.home;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.bean.GuessLike;
import com.pelvitec.sy.plugin.bean.HeavyGamesList;
import com.pelvitec.sy.plugin.bean.HomeNewGamesList;
import com.pelvitec.sy.plugin.bean.ImageItem;
import com.pelvitec.sy.plugin.bean.home.Banner;
import com.pelvitec.sy.plugin.bean.home.HeavyGameBean;
import com.pelvitec.sy.plugin.bean.home.HomeGameList;
import com.pelvitec.sy.plugin.bean.home.HomeImageItem;
import com.pelvitec.sy.plugin.bean.home.HomeLike;
import com.pelvitec.sy.plugin.bean.home.HomeNewGameBean;
import com.pelvitec.sy.plugin.bean.home.Recommends;
import com.pelvitec.sy.plugin.bean.home.ViewTitle;
import com.pelvitec.sy.plugin.bean.home.ZheKouGame;
import com.pelvitec.sy.plugin.bean.home.ZhiBoGameList;
import com.pelvitec.sy.plugin.find.FindGamesList;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function9;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter {

    /**
     * callBack runs once on the main thread, with either the built section list or an empty
     * ArrayList after a failure. zip subscribes to all nine sources at once and each starts on an
     * io thread, so the requests run side by side and the result waits for the slowest one.
     */
    public static void getHomeViewData(Consumer<List<Object>> callBack) {
        Observable.zip(getBannerLists(),
                getHomeItem(),
                getHeavyGameList(),
                getHomeNewGameList(),
                getZhiBoGames(),
                getHomeZheKou(),
                getTodayGames(),
                getRecommendsLists(),
                getHomeLikes(), new Function9<FindGamesList, HomeImageItem, HeavyGamesList, HomeNewGamesList, ZhiBoGameList, ZheKouGame, HomeGameList, Recommends, HomeLike, List<Object>>() {
                     // The parameters arrive in the zip order above, which differs from the order
                     // in which sections are added. The output order is banner, shortcuts, heavy
                     // games, new games, discount, live games, today's games, recommendations,
                     // guess-like.
                     @Override
                     public List<Object> apply(FindGamesList findGamesList, HomeImageItem homeImageItem,
                                               HeavyGamesList heavyGamesList, HomeNewGamesList homeNewGamesList,
                                               ZhiBoGameList zhiBoGameList,ZheKouGame zheKouGame, HomeGameList gamesList,
                                               Recommends listRecommends,HomeLike likes) throws Throwable {
                         // Banner, shortcuts, heavy games, new games, live games and guess-like
                         // are left out when they have no entries or a null list. Discount,
                         // today's games and recommendations are always added.
                         List<Object> list = new ArrayList<>();

                         // The Banner wrapper is built every time but added only with a non-empty
                         // list. findGamesList itself is never null here, because getBannerLists
                         // always emits a new FindGamesList and RxJava does not pass nulls.
                         Banner banner = new Banner();
                         List<FindGameBean> list0 = findGamesList.getList();
                         if (list0 != null && list0.size() > 0) {
                             banner.setBanners(list0);
                             list.add(banner);
                         }

                         // getHomeItem always emits four entries, so this section is present
                         // whenever the zip succeeds.
                         if (homeImageItem != null && homeImageItem.getList().size() > 0) {
                             list.add(homeImageItem);
                         }

                         // The wrapper always reaches the combiner as a new object, so in practice
                         // the inner list decides whether heavy games appear.
                         if (heavyGamesList != null && heavyGamesList.getList() != null && heavyGamesList.getList().size() > 0) {
                             list.add(heavyGamesList);
                         }

                         if (homeNewGamesList != null && homeNewGamesList.getList() != null && homeNewGamesList.getList().size() > 0) {
                             list.add(homeNewGamesList);
                         }

                         list.add(zheKouGame);

                         if (zhiBoGameList.getGameBeans() != null && zhiBoGameList.getGameBeans().size() > 0) {
                             list.add(zhiBoGameList);
                         }

                         list.add(gamesList);

                         list.add(listRecommends);

                         // HomeLikeHolder fills its rows only from 30 games upward, so a list of 1
                         // to 29 games is still added here but leaves those rows unfilled.
                         if (likes != null && likes.getGameBeans() != null && !likes.getGameBeans().isEmpty()) {
                             list.add(likes);
                         }

                         return list;
                     }
                 }
                 )
                .subscribe(callBack, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        callBack.accept(new ArrayList<>());
                    }
                });
    }


    /**
     * Each source follows the same pattern. The network call starts when zip subscribes, the
     * response is wrapped in a section bean and emitted with onNext, and an error goes to onError,
     * which fails the whole zip. No source calls onComplete, so zip combines the first item of
     * each source.
     */
    public static Observable<FindGamesList> getBannerLists() {
        return Observable.create(new ObservableOnSubscribe<FindGamesList>() {
            @Override
            public void subscribe(ObservableEmitter<FindGamesList> emitter) throws Throwable {
                PluginNetApi.getBannerList(new JsonCallback007<List<FindGameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);//发射异常
                    }

                    @Override
                    public void onResponse(List<FindGameBean> bean) {
                        FindGamesList findGamesList = new FindGamesList();
                        findGamesList.setList(bean);
                        emitter.onNext(findGamesList);//发射数据
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())//设置被观察者的线程
                .observeOn(AndroidSchedulers.mainThread());//设置观察者的线程
    }


    /**
     * The combiner adds the heavy-game list only when it is non-null and non-empty.
     */
    public static Observable<HeavyGamesList> getHeavyGameList() {
        return Observable.create(new ObservableOnSubscribe<HeavyGamesList>() {
            @Override
            public void subscribe(ObservableEmitter<HeavyGamesList> emitter) throws Throwable {
                PluginNetApi.getHeavyGameList(new JsonCallback007<List<HeavyGameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);//发射异常
                    }

                    @Override
                    public void onResponse(List<HeavyGameBean> bean) {
                        HeavyGamesList heavyGamesList = new HeavyGamesList();
                        heavyGamesList.setList(bean);
                        emitter.onNext(heavyGamesList);//发射数据
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())//设置被观察者的线程
                .observeOn(AndroidSchedulers.mainThread());//设置观察者的线程
    }

    /**
     * HomeNewGamesHolder consumes this new-game list; it is dropped from the page when it is empty
     * or null.
     */
    public static Observable<HomeNewGamesList> getHomeNewGameList() {
        return Observable.create(new ObservableOnSubscribe<HomeNewGamesList>() {
            @Override
            public void subscribe(ObservableEmitter<HomeNewGamesList> emitter) throws Throwable {
                PluginNetApi.getHomeNewGameList(new JsonCallback007<List<HomeNewGameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);//发射异常
                    }

                    @Override
                    public void onResponse(List<HomeNewGameBean> bean) {
                        HomeNewGamesList homeNewGamesList = new HomeNewGamesList();
                        homeNewGamesList.setList(bean);
                        emitter.onNext(homeNewGamesList);//发射数据
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())//设置被观察者的线程
                .observeOn(AndroidSchedulers.mainThread());//设置观察者的线程
    }


    /**
     * Builds the four shortcut tiles locally with no network call, so this source cannot fail.
     * Keep their order as it is: HomeItemHolder binds list index 0 to 3 to tiles whose click
     * actions are fixed by position.
     */
    public static Observable<HomeImageItem> getHomeItem() {
        return Observable.create(new ObservableOnSubscribe<HomeImageItem>() {
            @Override
            public void subscribe(ObservableEmitter<HomeImageItem> emitter) throws Throwable {
                HomeImageItem homeImageItem = new HomeImageItem();
                List<ImageItem> imageItems = new ArrayList<>();
                imageItems.add(new ImageItem("卡券福利", R.mipmap.icon_home_kqfl));
                imageItems.add(new ImageItem("会员中心", R.mipmap.icon_home_huiyuan));
                imageItems.add(new ImageItem("每日任务", R.mipmap.icon_home_task));
                imageItems.add(new ImageItem("新手教程", R.mipmap.icon_home_tech));

                homeImageItem.setList(imageItems);
                emitter.onNext(homeImageItem);//发射数据
            }
        })
                .subscribeOn(Schedulers.io())//设置被观察者的线程
                .observeOn(AndroidSchedulers.mainThread());//设置观察者的线程
    }

    /**
     * Today's games carry a ViewTitle, and the combiner adds this section even when its list is
     * empty or null.
     */
    public static Observable<HomeGameList> getTodayGames() {
        return Observable.create(new ObservableOnSubscribe<HomeGameList>() {
            @Override
            public void subscribe(ObservableEmitter<HomeGameList> emitter) throws Throwable {
                PluginNetApi.getTodayGameLists(new JsonCallback007<List<FindGameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);//发射异常
                    }

                    @Override
                    public void onResponse(List<FindGameBean> bean) {
                        HomeGameList homeGameList = new HomeGameList();
                        homeGameList.setViewTitle(new ViewTitle("精品游戏", 22));
                        homeGameList.setGameBeans(bean);
                        emitter.onNext(homeGameList);//发射数据
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())//设置被观察者的线程
                .observeOn(AndroidSchedulers.mainThread());//设置观察者的线程
    }

    /**
     * For the live-game section, the combiner reads getGameBeans and leaves the section out when
     * that list is empty or null.
     */
    public static Observable<ZhiBoGameList> getZhiBoGames() {
        return Observable.create(new ObservableOnSubscribe<ZhiBoGameList>() {
            @Override
            public void subscribe(ObservableEmitter<ZhiBoGameList> emitter) throws Throwable {
                PluginNetApi.getLiveGameList(new JsonCallback007<List<FindGameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(List<FindGameBean> bean) {
                        ZhiBoGameList list = new ZhiBoGameList();
                        list.setViewTitle(new ViewTitle("直播专区", 33));
                        list.setGameBeans(bean);
                        emitter.onNext(list);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * HomeLikeHolder uses these guess-like games and splits them across its three rows.
     */
    public static Observable<HomeLike> getHomeLikes() {
        return Observable.create(new ObservableOnSubscribe<HomeLike>() {
            @Override
            public void subscribe(ObservableEmitter<HomeLike> emitter) throws Throwable {
                PluginNetApi.getGuessLike(new JsonCallback007<List<GuessLike>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(List<GuessLike> bean) {
                        HomeLike homeLike = new HomeLike();
                        homeLike.setViewTitle(new ViewTitle("猜你喜欢", 33));
                        homeLike.setGameBeans(bean);
                        emitter.onNext(homeLike);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The recommendation lists are stored with setLists, and the combiner always adds them to the
     * page.
     */
    public static Observable<Recommends> getRecommendsLists() {
        return Observable.create(new ObservableOnSubscribe<Recommends>() {
                    @Override
                    public void subscribe(ObservableEmitter<Recommends> emitter) throws Throwable {
                        PluginNetApi.getIndexTypeGame(new JsonCallback007<List<RecommendBean>>() {
                            @Override
                            public void onError(Exception e) {
                                emitter.onError(e);
                            }

                            @Override
                            public void onResponse(List<RecommendBean> bean) {
                                Recommends list = new Recommends();
                                list.setLists(bean);
                                emitter.onNext(list);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The discount section is built from getLowGameLists; it is always added and sits right after
     * new games in the output.
     */
    public static Observable<ZheKouGame> getHomeZheKou() {
        return Observable.create(new ObservableOnSubscribe<ZheKouGame>() {
            @Override
            public void subscribe(ObservableEmitter<ZheKouGame> emitter) throws Throwable {
                PluginNetApi.getLowGameLists(new JsonCallback007<List<FindGameBean>>() {
                    @Override
                    public void onError(Exception e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(List<FindGameBean> bean) {
                        ZheKouGame zheKouGame = new ZheKouGame();
                        zheKouGame.setViewTitle(new ViewTitle("折扣专区", 33));
                        zheKouGame.setGameBeans(bean);
                        emitter.onNext(zheKouGame);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
