/*
 * Static helpers that connect the profile screens to PluginNetApi, passing each JsonCallback007
 * result on to the caller's HttpCallBack. A successful profile fetch stores the MineBean as JSON
 * through SharedPreferencesUtils, and getUserInfoByLocal reads that copy back. Callers that need
 * fresh local data therefore read it only after getUserInfo reports success. A failed profile
 * fetch clears the stored token and Constants007.isLogin, and the two list methods check that
 * token and answer with an empty MyCollection, without a request, when it is empty. Only the
 * avatar upload goes through RxJava, so its callback is delivered on the main thread.
 */
package com.pelvitec.sy.plugin.mine;

import android.text.TextUtils;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.bean.ImgData007;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.mine.collection.MyCollection;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.service.QiYuServer;
import com.pelvitec.sy.utils.GsonUtil;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.exception.ResultException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MinePresenter {

    /**
     * Starts a profile fetch only for its side effects: on success the cache is refreshed and
     * QiYuServer is updated, and on error the login state is reset. Both callback bodies are left
     * empty, so the caller hears nothing back.
     */
    public static void getUserInfoNormal() {
        getUserInfo(new HttpCallBack<MineBean>() {
            @Override
            public void onSuccess(MineBean mineBean) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public static void getUserInfo(HttpCallBack<MineBean> httpCallBack) {
        PluginNetApi.getUserInfo(new JsonCallback007<MineBean>() {
            @Override
            public void onError(Exception e) {
                // The caller's onError runs before the login flag and token are cleared, so code
                // inside it still sees the state from before the failure.
                httpCallBack.onError(e);
                Constants007.isLogin = false;
                SharedPreferencesUtils.getInstance().setToken(ClientApp.application, "");
            }

            @Override
            public void onResponse(MineBean data) {
                // The cache is written before the caller's onSuccess runs. Because of this, a
                // caller such as MineUserInfoFragment can call getUserInfoByLocal inside onSuccess
                // and get this same data.
                setUserInfoByLocal(GsonUtil.beanToJSONString(data));
                QiYuServer.setQiYuUserInfo();
                httpCallBack.onSuccess(data);
            }
        });
    }

    public static MineBean getUserInfoByLocal(){
       // Parses whatever JSON string was last stored by setUserInfoByLocal; both fragments check
       // the result for null before using it.
       return GsonUtil.parseJsonToBean(SharedPreferencesUtils.getInstance().getUserInfo(ClientApp.application), MineBean.class);
    }

    /**
     * The string is stored as given; getUserInfo passes the Gson form of the MineBean it received.
     */
    public static void setUserInfoByLocal(String userInfo){
        SharedPreferencesUtils.getInstance().setUserInfo(ClientApp.application,userInfo);
    }

    /**
     * 上传头像
     *
     * @param filePath     图片的路径
     * @param httpCallBack 上传头像的回调
     */
    public static void updateHeadImage(final String filePath, HttpCallBack<ImgData007> httpCallBack) {
        // Wraps the callback-style upload in an Observable. The upload is started on the io
        // scheduler, and its single result or error is moved to the main thread, so both
        // httpCallBack methods run on the UI thread.
        Observable.create(new ObservableOnSubscribe<ImgData007>() {
                    @Override
                    public void subscribe(ObservableEmitter<ImgData007> emitter) throws Throwable {
                        PluginNetApi.updateHeadImage(filePath, new JsonCallback007<ImgData007>() {
                            @Override
                            public void onError(Exception e) {
                                emitter.onError(e);
                            }

                            @Override
                            public void onResponse(ImgData007 data) {
                                emitter.onNext(data);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImgData007>() {
                    @Override
                    public void accept(ImgData007 data) throws Throwable {
                        httpCallBack.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // The real cause is dropped. The caller always receives a ResultException
                        // with code -1 and the fixed message 上传失败, whatever went wrong.
                        httpCallBack.onError(new ResultException(-1, "上传失败"));
                    }
                });
    }

    /**
     * 更新昵称
     *
     * @param nickName        昵称
     * @param httpCallBack 回调
     */
    public static void updateNickName(String nickName, HttpCallBack<String> httpCallBack) {
        // Pass-through with no local checks; the server result or error goes to the caller
        // unchanged.
        PluginNetApi.updateNickName(nickName, new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                httpCallBack.onError(e);
            }

            @Override
            public void onResponse(String result) {
                httpCallBack.onSuccess(result);
            }
        });
    }


    /**
     * Sends both values exactly as passed; any checking of empty input is left to the callers.
     */
    public static void realNameVerify(String real_name, String idcard, HttpCallBack<String> httpCallBack) {
        PluginNetApi.realNameVerify(real_name, idcard, new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                httpCallBack.onError(e);
            }

            @Override
            public void onResponse(String result) {
                httpCallBack.onSuccess(result);
            }
        });
    }

    public static void getMyGame(int page,HttpCallBack<MyCollection> httpCallBack) {

        // With no stored token, the caller gets success with a new MyCollection (total 0, list
        // null) and no request is made. MyGameListView treats that null list on page 1 as empty
        // and shows its placeholder.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(ClientApp.application))){
            httpCallBack.onSuccess(new MyCollection());
            return;
        }

        PluginNetApi.getMyGame(page, new JsonCallback007<MyCollection>() {
            @Override
            public void onError(Exception e) {
                httpCallBack.onError(e);
            }

            @Override
            public void onResponse(MyCollection data) {
                httpCallBack.onSuccess(data);
            }
        });
    }

    /**
     * Uses the same empty-token short-circuit as getMyGame, and otherwise loads the requested page
     * of the collection list.
     */
    public static void getMyCollectionList(int page,HttpCallBack<MyCollection> httpCallBack) {

        if (TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(ClientApp.application))){
            httpCallBack.onSuccess(new MyCollection());
            return;
        }

        PluginNetApi.getMyCollectionList(page, new JsonCallback007<MyCollection>() {
            @Override
            public void onError(Exception e) {
                httpCallBack.onError(e);
            }

            @Override
            public void onResponse(MyCollection data) {
                httpCallBack.onSuccess(data);
            }

        });
    }
}
