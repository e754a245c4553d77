/*
 * Wraps the app's server calls as static helpers that fill a string map with request fields and
 * send it through OkHttpUtils, with every result or failure delivered to a JsonCallback. Endpoint
 * helpers add their own keys, such as token, page, limit and ids, then hand the map to get or
 * post. Both pass it through addBaseParams, so each such request also carries agent, OS, device,
 * network, operator and channel fields, and these overwrite any same-named keys a helper set
 * earlier. Device id and operator are read once and cached in static fields shared by all calls.
 * getBaseMap builds a larger device fingerprint for activation, login, logout and order reporting.
 * The head-image upload is the one path that builds its own multipart request outside get and
 * post.
 */
package com.pelvitec.sy.plugin.net;

import android.text.TextUtils;
import android.util.Log;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.SevenSYConfig;
import com.pelvitec.sy.plugin.base.AppStartBean;
import com.pelvitec.sy.plugin.base.LoginBean;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.bean.GuessLike;
import com.pelvitec.sy.plugin.bean.ImgData007;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.bean.RechargeList;
import com.pelvitec.sy.plugin.bean.Response007;
import com.pelvitec.sy.plugin.bean.Seven7BList;
import com.pelvitec.sy.plugin.bean.WelfareList;
import com.pelvitec.sy.plugin.bean.home.HeavyGameBean;
import com.pelvitec.sy.plugin.bean.home.HomeNewGameBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.find.FindGamesList;
import com.pelvitec.sy.plugin.find.GameType;
import com.pelvitec.sy.plugin.game.bean.GameDetail;
import com.pelvitec.sy.plugin.game.pay.bean.PayCouponList;
import com.pelvitec.sy.plugin.game.pay.bean.TipsBean;
import com.pelvitec.sy.plugin.gift.bean.CardInfo;
import com.pelvitec.sy.plugin.gift.bean.CardOrderBean;
import com.pelvitec.sy.plugin.gift.bean.Invitation;
import com.pelvitec.sy.plugin.gift.bean.ProfitOrderList;
import com.pelvitec.sy.plugin.gift.bean.ShareDetailList;
import com.pelvitec.sy.plugin.gift.bean.UserTask;
import com.pelvitec.sy.plugin.gift.bean.UserTaskContent;
import com.pelvitec.sy.plugin.gift.bean.VipCardInfo;
import com.pelvitec.sy.plugin.gift.task.DayCouponBean;
import com.pelvitec.sy.plugin.gift.task.TaskListBean;
import com.pelvitec.sy.plugin.home.RecommendBean;
import com.pelvitec.sy.plugin.mine.collection.MyCollection;
import com.pelvitec.sy.plugin.mine.coupon.MyCoupon;
import com.pelvitec.sy.plugin.pay.Pay007Bean;
import com.pelvitec.sy.plugin.search.SearchingBean;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.DeviceUtils;
import com.pelvitec.sy.utils.GsonUtil;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.gson.Gson;
import com.suny.libs.gson.reflect.TypeToken;
import com.suny.libs.net.JsonCallback;
import com.suny.libs.net.OkHttpUtils;
import com.suny.libs.net.builder.GetBuilder;
import com.suny.libs.net.builder.PostFormBuilder;
import com.suny.libs.net.exception.ResultException;
import com.suny.libs.okhttp.okhttp3.Call;
import com.suny.libs.okhttp.okhttp3.Callback;
import com.suny.libs.okhttp.okhttp3.MediaType;
import com.suny.libs.okhttp.okhttp3.MultipartBody;
import com.suny.libs.okhttp.okhttp3.OkHttpClient;
import com.suny.libs.okhttp.okhttp3.Request;
import com.suny.libs.okhttp.okhttp3.RequestBody;
import com.suny.libs.okhttp.okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginNetApi {
    /**
     * Page size sent as "limit" by every paged helper except myCoupon, whose own limit parameter
     * shadows this field. For example, getDayGameLists(3, cb) sends page=3 and limit=10.
     */
    public static final int limit = 10;
    /**
     * Device id cached across all requests by addBaseParams. Once it is set, including to the
     * "unknown" fallback, DeviceUtils is not queried again for the life of the process.
     */
    private static String sDeviceId;
    /**
     * Operator name cached by addBaseParams. It stays unset, and is queried again on the next
     * request, for as long as DeviceUtils returns an empty value.
     */
    private static String sOp;

    /**
     * Sends the map as a GET through OkHttpUtils after addBaseParams has added the shared fields.
     * The response and errors go to the callback's handlers, not back to the caller. The URL is
     * logged at error level on every call.
     */
    public static void get(Map<String, String> param, String url,
                           JsonCallback callback) {
        Log.e("TAG", "get: " + url);
        GetBuilder builder = OkHttpUtils.get()
                .url(url)
                .headers(getHeaders())
                .params(addBaseParams(param));
        builder.build().execute(callback);
    }

    /**
     * POST counterpart of get. It builds a form body from the same enriched map with the same
     * empty header map. Nearly every endpoint helper below routes through here.
     */
    public static void post(Map<String, String> param, String url,
                            JsonCallback callback) {
        Log.e("TAG", "post: " + url);
        PostFormBuilder post = OkHttpUtils.post()
                .url(url)
                .headers(getHeaders())
                .params(addBaseParams(param));
        post.build().execute(callback);
    }

    /**
     * Adds the shared fields to the caller's own map and returns that same instance. The caller's
     * map therefore changes, and any of these keys the caller set earlier (deviceId, network, op,
     * os, aid and others) are overwritten. For example, getBaseMap's network value of "wifi" is
     * replaced here by the measured network type.
     */
    private static Map<String, String> addBaseParams(Map<String, String> param) {
        param.put("aid", SevenSYConfig.agentId);
        param.put("subParams", SevenSYConfig.subParams);
        param.put("os", "android");
        param.put("request_type", "1");
        param.put("cid", "7001");

        // A device id is looked up only after the user has answered the permission prompt, as
        // reported by this SharedPreferencesUtils flag. Otherwise "unknown" is sent and the cache
        // is left as it is. So even a cached id is withheld while the flag is false.
        if (SharedPreferencesUtils.getInstance().isClickedRequestPermission(ClientApp.application)) {
            // The DeviceUtils lookup runs only while nothing is cached, so the first request that
            // passes the permission check pays for it.
            if (TextUtils.isEmpty(sDeviceId)) {
                sDeviceId = DeviceUtils.getDeviceId(ClientApp.application);
            }
            // Empty lookups are replaced with "unknown", and that value is cached as well. Because
            // the field is then non-empty, no later request retries the real lookup.
            if (TextUtils.isEmpty(sDeviceId)) {
                sDeviceId = "unknown";
            }
            param.put("deviceId", sDeviceId);
        } else {
            param.put("deviceId", "unknown");
        }

        // The model and the current network type are not cached. They are read again on every
        // request, so a change of network shows up on the next call.
        param.put("device_type", DeviceUtils.getSystemModel());
        param.put("network", DeviceUtils.getConnectedNetworkType(ClientApp.application));

        // Unlike the device id, no fallback is stored here. An empty operator is sent as is and
        // looked up again next time.
        if (TextUtils.isEmpty(sOp)) {
            sOp = DeviceUtils.getOperator(ClientApp.application);
        }
        param.put("op", sOp);
        // The stored medium channel goes on every request. cardOrder, vipCardOrder, the payment
        // helpers and queryOrder also send the same value under the key channel_id.
        param.put("channel_params", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        return param;
    }

    /**
     * Returns a fresh, empty map each time, so get and post currently attach no custom headers.
     */
    private static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        return headers;
    }

    /**
     * Builds the device-fingerprint map used by activation, userOrderReport, phoneRegisterLogin,
     * userLogin and logout. After post runs, the deviceId, device_type, os, network and op keys
     * set here are replaced by the values from addBaseParams. appId, imei, oaid, androidid,
     * os_version and sdk_version remain as set here.
     */
    private static Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", "" + Constants007.appId);
        // This reads DeviceUtils directly, without the permission check or the cache. The value is
        // overwritten when the map goes through post.
        map.put("deviceId", DeviceUtils.getDeviceId(ClientApp.application));
        map.put("device_type", DeviceUtils.getSystemModel());
        // Each identifier getter is called twice, once for the emptiness test and once for the
        // value. An empty result becomes "unknown", so these keys are never sent blank.
        String imei = TextUtils.isEmpty(DeviceUtils.getIMEI(ClientApp.application)) ? "unknown" : DeviceUtils.getIMEI(ClientApp.application);
        String oaid = TextUtils.isEmpty(DeviceUtils.getOAID(ClientApp.application)) ? "unknown" : DeviceUtils.getOAID(ClientApp.application);
        String androidid = !TextUtils.isEmpty(DeviceUtils.getAndroidId(ClientApp.application)) ? DeviceUtils.getAndroidId(ClientApp.application) : "unknown";
        map.put("imei", imei);
        map.put("oaid", oaid);
        map.put("androidid", androidid);
        map.put("os", "android");
        // Fixed value. It only serves as a placeholder, because addBaseParams replaces network
        // before sending.
        map.put("network", "wifi");
        //运营商
        map.put("op", DeviceUtils.getOperator(ClientApp.application));
        map.put("os_version", DeviceUtils.getOSVersion());
        // Fixed string sent to the server as is; nothing in this class derives or checks it.
        map.put("sdk_version", "102");
        return map;
    }

    /**
     * Startup configuration request. It is a GET that carries only the base parameters, parsed
     * into AppStartBean by the callback.
     */
    public static void appInit(JsonCallback<AppStartBean> callback) {
        get(new HashMap<>(), ApiConstants.APP_INIT, callback);
    }

    /**
     * Reports this device to the activation endpoint with the full fingerprint from getBaseMap,
     * sent as a POST.
     */
    public static void activation(JsonCallback<String> callback) {
        Map<String, String> map = getBaseMap();
        // Fixed type value sent with the activation request.
        map.put("type", String.valueOf(1));
        // addBaseParams sets aid and subParams again from the same SevenSYConfig fields, so the
        // values sent match these.
        map.put("aid", SevenSYConfig.agentId);
        map.put("subParams", SevenSYConfig.subParams);
        post(map, ApiConstants.APP_ACTIVATION, callback);
    }

    /**
     * Posts the token to the user-order endpoint. Without a stored token it only logs, and neither
     * the request nor the callback runs.
     */
    public static void getUserOrder(JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
            post(map, ApiConstants.TT_USER_ORDER, callback);
        } else {
            // The callback is not invoked on this branch, so a caller waiting on it gets no
            // response or error.
            Log.e("TAG", "token is null");
        }
    }

    /**
     * Fire-and-forget report of an order number and pay type, using the getBaseMap fingerprint.
     * There is no callback parameter, so the caller learns nothing about the result.
     */
    public static void userOrderReport(String orderSn, String pay_type) {
        Map<String, String> map = getBaseMap();
        map.put("order_sn", orderSn);
        map.put("type", pay_type);
        // Both handlers are empty, so the server's reply and any network error are discarded.
        post(map, ApiConstants.TT_USER_ORDER_REPORT, new JsonCallback007() {
            @Override
            public void onResponse(Object response) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Loads the profile for the logged-in user. If no token is stored it returns silently and the
     * callback is never called. The token is read a second time when it is put into the map.
     */
    public static void getUserInfo(JsonCallback<MineBean> callback) {
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (TextUtils.isEmpty(token)) return;
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_USER_Info, callback);
    }

    /**
     * Requests a verification SMS for login or registration. Only the phone number and base fields
     * are sent, with no token.
     */
    public static void sendSMS(String phone, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        post(map, ApiConstants.APP_USER_sendSms, callback);
    }

    /**
     * Requests the SMS used by the forgotten-password flow, which uses a different endpoint from
     * sendSMS.
     */
    public static void sendSMSForget(String phone, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        post(map, ApiConstants.APP_USER_forgetPasswordSms, callback);
    }

    /**
     * Checks the phone and SMS code before updatePassword is called. Both are sent exactly as
     * given.
     */
    public static void checkUpdatePassword(String phone, String code, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        post(map, ApiConstants.APP_USER_checkUpdatePassword, callback);
    }

    /**
     * Sets a new password with the phone and SMS code. Both entries are sent (password and
     * confirm_password), and this method does not compare them.
     */
    public static void updatePassword(String phone, String code, String pwd, String rePwd, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", pwd);
        map.put("confirm_password", rePwd);
        post(map, ApiConstants.APP_USER_updatePassword, callback);
    }

    /**
     * Logs in or registers with a phone number and SMS code, with the getBaseMap fingerprint
     * attached. The callback receives a LoginBean.
     */
    public static void phoneRegisterLogin(String phone, String code, JsonCallback<LoginBean> callback) {
        Map<String, String> map = getBaseMap();
        map.put("phone", phone);
        map.put("code", code);
        post(map, ApiConstants.APP_USER_LOGIN_PHONE, callback);
    }

    /**
     * Logs in with an account and password, with the getBaseMap fingerprint attached. The callback
     * receives a LoginBean.
     */
    public static void userLogin(String account, String psw, JsonCallback<LoginBean> callback) {
        Map<String, String> map = getBaseMap();
        map.put("account", account);
        map.put("password", psw);
        post(map, ApiConstants.APP_USER_LOGIN, callback);
    }

    /**
     * Sends the stored token with the fingerprint. This method does not clear the token; it only
     * posts it.
     */
    public static void logout(JsonCallback<String> callback) {
        Map<String, String> map = getBaseMap();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_USER_LOGOUT, callback);
    }

    /**
     * Like most account helpers, the token is put into the map without an emptiness check.
     */
    public static void updateNickName(String nickName, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("nickname", nickName);
        post(map, ApiConstants.APP_USER_updateNickName, callback);
    }

    /**
     * Sends the real name and ID card number along with the token.
     */
    public static void realNameVerify(String name, String idCard, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("real_name", name);
        map.put("id_card", idCard);
        post(map, ApiConstants.APP_USER_realNameVerify, callback);
    }

    /**
     * Paged history. The type filter is sent only for 1 or 2; any other value, such as 0, omits
     * the key so that the filter is left to the server.
     */
    public static void rechargeDetailLists(int page, int type, JsonCallback<RechargeList> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        // Example: type 2 adds type=2, while type 5 adds nothing.
        if (type == 1 || type == 2) {
            map.put("type", "" + type);
        }
        post(map, ApiConstants.APP_USER_rechargeDetailLists, callback);
    }

    /**
     * Same paging and type-filter rules as rechargeDetailLists, against the welfare history
     * endpoint.
     */
    public static void welfareOrderLists(int page, int type, JsonCallback<WelfareList> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        if (type == 1 || type == 2) {
            map.put("type", "" + type);
        }
        post(map, ApiConstants.APP_USER_welfareDetailLists, callback);
    }

    /**
     * Same paging and type-filter rules as rechargeDetailLists, against a third history endpoint.
     */
    public static void sevenDetailLists(int page, int type, JsonCallback<Seven7BList> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        if (type == 1 || type == 2) {
            map.put("type", "" + type);
        }
        post(map, ApiConstants.APP_USER_sevenDetailLists, callback);
    }

    /**
     * GET with only the base parameters. The callback parses the result into a list of GameType.
     */
    public static void getGameCategory(JsonCallback<List<GameType>> callback) {
        get(new HashMap<>(), ApiConstants.APP_gameCategory, callback);
    }

    /**
     * Paged GET of games for one category id. The token is optional and added only when one is
     * stored.
     */
    public static void getGameListsByTypes(int page, int id, JsonCallback<FindGamesList> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("game_type", "" + id);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        get(map, ApiConstants.APP_gameCategoryLists, callback);
    }

    /**
     * Paged list of the user's games, using the class page size.
     */
    public static void getMyGame(int page, JsonCallback<MyCollection> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        post(map, ApiConstants.APP_USER_MyGame, callback);
    }

    /**
     * Paged list of the user's collected games. It has the same map shape as getMyGame, against a
     * different endpoint.
     */
    public static void getMyCollectionList(int page, JsonCallback<MyCollection> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        post(map, ApiConstants.APP_USER_collectionGameList, callback);
    }

    /**
     * Uploads the image at the local path as a multipart form with a file part and a token part.
     * This request does not pass through addBaseParams, so none of the shared fields are sent.
     */
    public static void updateHeadImage(String iconPathLocal, JsonCallback<ImgData007> callback) {
        File file = new File(iconPathLocal);
        // When the path is not an existing regular file, nothing is sent and the callback is never
        // called.
        if (file.exists() && file.isFile()) {
            // This media type is used for the file part whatever the file's real format is.
            MediaType contentType = MediaType.parse("text/plain;charset=utf-8");
            RequestBody fileBody = RequestBody.create(contentType, file);
            // The form has exactly two parts: the file under the name "file" with its on-disk
            // name, and the stored token.
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody)
                    .addFormDataPart("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application))
                    .build();
            // A new client is created for each upload instead of the one used by OkHttpUtils, so
            // settings configured there do not apply here.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(ApiConstants.APP_USER_updateHeadImage)
                    .post(multipartBody)
                    .build();
            // Both callback branches below run from the client's enqueue callback. This code does
            // not move them to another thread before calling the JsonCallback.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures are reported with code 101 and the first message. That
                    // lets them be told apart from the second message, which is used for a
                    // non-zero server code.
                    callback.onError(new ResultException(101, "上传失败1"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is parsed straight into Response007 wrapping ImgData007, bypassing
                    // JsonCallback's own parsing.
                    Response007<ImgData007> response007 = new Gson().fromJson(response.body().string(), new TypeToken<Response007<ImgData007>>() {
                    }.getType());
                    // Only a code of 0 counts as success, and only the data payload goes to the
                    // callback. Any other code is reported as an error with code 101.
                    if (response007.getCode() == 0) {
                        callback.onResponse(response007.getData());
                    } else {
                        callback.onError(new ResultException(101, "上传失败2"));
                    }
                }
            });
        }
    }

    /**
     * GET for one game's details. The token is optional, so logged-out users can still view the
     * page.
     */
    public static void getGameDetail(String gameId, JsonCallback<GameDetail> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        get(map, ApiConstants.APP_gameDetail, callback);
    }

    /**
     * Posts only the base parameters; no token is added.
     */
    public static void getUserTaskLog(JsonCallback<UserTask> callback) {
        post(new HashMap<>(), ApiConstants.APP_USER_userTaskLog, callback);
    }

    /**
     * Also posts only the base parameters, and the result is parsed into the same UserTask type as
     * getUserTaskLog.
     */
    public static void getWelfareTop(JsonCallback<UserTask> callback) {
        post(new HashMap<>(), ApiConstants.APP_USER_welfareTopLists, callback);
    }

    //获取默认分享活动、邀请码等数据
    public static void invitationPageInfo(JsonCallback<Invitation> callback) {
        // The token is always put into the map, with no check that a user is logged in.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_USER_invitationPageInfo, callback);
    }

    /**
     * Paged invitation records using the class page size.
     */
    public static void invitationLogLists(int page, JsonCallback<ShareDetailList> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        post(map, ApiConstants.APP_USER_invitationLogLists, callback);
    }

    /**
     * Paged profit-order records using the class page size.
     */
    public static void profitOrderLogLists(int page, JsonCallback<ProfitOrderList> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        post(map, ApiConstants.APP_USER_profitOrderLogLists, callback);
    }

    /**
     * Sends only the token; everything else about the settlement comes from the base fields.
     */
    public static void settleOrderProfit(JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_USER_settleOrderProfit, callback);
    }

    /**
     * Claims a new card for a product id. The token and the device id are sent with it.
     */
    public static void receiveNewCard(String id, JsonCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("product_id", id);
        // addBaseParams overwrites this deviceId with its own permission-checked, cached value
        // before the request is sent.
        map.put("deviceId", DeviceUtils.getDeviceId(ClientApp.application));
        post(map, ApiConstants.APP_USER_receiveNewCard, callback);
    }

    /**
     * Card details for a category id, with the token only when one is stored.
     */
    public static void getCardInfo(int id, JsonCallback<CardInfo> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "" + id);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        post(map, ApiConstants.APP_USER_cardInfo, callback);
    }

    /**
     * Posts the token only when one is stored. The callback parses a list of VipCardInfo.
     */
    public static void getVipCardInfo(JsonCallback<List<VipCardInfo>> callback) {
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        post(map, ApiConstants.APP_USER_vipCardInfo, callback);
    }

    /**
     * Creates a card order. The response is expected to hold an order, which cardPayment then
     * takes as order_sn.
     */
    public static void cardOrder(String id, JsonCallback<CardOrderBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", id);
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        // As in receiveNewCard, addBaseParams replaces this deviceId before sending.
        map.put("deviceId", DeviceUtils.getDeviceId(ClientApp.application));
        // The same channel value also goes out as channel_params from addBaseParams.
        map.put("channel_id", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        post(map, ApiConstants.APP_USER_cardOrder, callback);
    }

    /**
     * VIP counterpart of cardOrder, with an identical map against the VIP order endpoint.
     */
    public static void vipCardOrder(String id, JsonCallback<CardOrderBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", id);
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("deviceId", DeviceUtils.getDeviceId(ClientApp.application));
        map.put("channel_id", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        post(map, ApiConstants.APP_USER_vipCardOrder, callback);
    }

    /**
     * Starts payment for an order from cardOrder. The type chooses both pay_way and the payment
     * mode sent to the server.
     */
    public static void cardPayment(int type, String order_sn, JsonCallback<Pay007Bean> callback) {
        Map<String, String> map = new HashMap<>();
        // Sent as the literal string "true".
        map.put("isMobile", "true");
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("order_sn", order_sn);
        // The mode falls back to "f2f" when the app for the chosen type is not installed. For
        // example, type 1 with isAliPayInstalled false gives "f2f", and type 2 with isWxInstalled
        // true gives "app". Any type other than 1 or 2 always gives "app".
        if (type == 1 && !AppUtils.isAliPayInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else if (type == 2 && !AppUtils.isWxInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else {
            map.put("type", "app");
        }
        // The raw type is sent unchanged, in addition to the derived mode.
        map.put("pay_way", "" + type);
        // Channel from preferences, sent with the payment as channel_id.
        map.put("channel_id", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        post(map, ApiConstants.APP_USER_cardPayment, callback);
    }

    /**
     * VIP counterpart of cardPayment, with identical mode selection, against the VIP payment
     * endpoint.
     */
    public static void vipCardPayment(int type, String order_sn, JsonCallback<Pay007Bean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("isMobile", "true");
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("order_sn", order_sn);
        if (type == 1 && !AppUtils.isAliPayInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else if (type == 2 && !AppUtils.isWxInstalled(ClientApp.application)) {
            map.put("type", "f2f");
        } else {
            map.put("type", "app");
        }
        map.put("pay_way", "" + type);
        map.put("channel_id", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        post(map, ApiConstants.APP_USER_vipCardPayment, callback);
    }

    /**
     * Searches games for a VIP card category. Both the token and the keyword are put in
     * unconditionally.
     */
    public static void getVipCardGame(int categoryId, String keywords, JsonCallback<List<FindGameBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "" + categoryId);
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("keyword", keywords);
        post(map, ApiConstants.APP_USER_vipCardGame, callback);
    }

    /**
     * Posts only the base parameters to the VIP tips endpoint and returns the raw string to the
     * callback.
     */
    public static void getVipCardTips(JsonCallback<String> callback) {
        post(new HashMap<>(), ApiConstants.APP_USER_vipCardTips, callback);
    }

    /**
     * Asks the server for an order's state by order number, for example after a payment started by
     * cardPayment.
     */
    public static void queryOrder(String order_sn, JsonCallback<String> jsonCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("order_sn", order_sn);
        map.put("channel_id", SharedPreferencesUtils.getInstance().getMediumChannel(ClientApp.application));
        post(map, ApiConstants.APP_USER_queryOrder, jsonCallback);
    }

    //获取游戏banner
    public static void getBannerList(JsonCallback<List<FindGameBean>> callback) {
        // Optional token, so the banner list loads for users who are logged out.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_BANNERList, callback);
    }

    //游戏大托盘推荐
    public static void getHeavyGameList(JsonCallback<List<HeavyGameBean>> callback) {
        // Optional token. The callback parses a list of HeavyGameBean.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_HeavyGames, callback);
    }

    //首页新游推荐
    public static void getHomeNewGameList(JsonCallback<List<HomeNewGameBean>> callback) {
        // No token is sent, even when the user is logged in.
        post(new HashMap<>(), ApiConstants.APP_NewGameTopLists, callback);
    }

    //今日精品
    public static void getTodayGameLists(JsonCallback<List<FindGameBean>> callback) {
        // Optional token, not paged.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        post(map, ApiConstants.APP_boutiqueGameList, callback);
    }

    //更多精品
    public static void getBoutiqueGameList(int page, JsonCallback<List<FindGameBean>> callback) {
        // Paged version of the featured list, with an optional token.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_boutiqueGameListMore, callback);
    }

    //获取游戏主播列表
    public static void getLiveGameList(JsonCallback<List<FindGameBean>> callback) {
        // Optional token, not paged; getLiveGameListMore is the paged form.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        post(map, ApiConstants.APP_liveGameList, callback);
    }

    //每页获取十个
    public static void getDayGameLists(int page, JsonCallback<FindGamesList> callback) {
        // Optional token, added after page and limit.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_dayGameLists, callback);
    }

    /**
     * No paging keys are sent, unlike most "more" endpoints here.
     */
    public static void getLowGameListsMore(JsonCallback<FindGamesList> callback) {
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_lowGameListsMore, callback);
    }

    /**
     * Optional token. The callback parses a list of GuessLike.
     */
    public static void getGuessLike(JsonCallback<List<GuessLike>> callback){
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        post(map, ApiConstants.APP_guessLike, callback);
    }


    //获取极速版游戏
    public static void getLowGameLists(JsonCallback<List<FindGameBean>> callback) {
        // Optional token, not paged; getLowGameListsMore returns a FindGamesList instead.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_lowGameLists, callback);
    }

    //获取指定类型游戏推荐
    public static void getIndexTypeGame(JsonCallback<List<RecommendBean>> callback) {
        // Optional token. The callback parses a list of RecommendBean.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_indexTypeGameLists, callback);
    }

    //游戏上线后是否可玩
    public static void getPlayLook(JsonCallback<String> callback) {
        // Posts only the base parameters. The reply comes back as a raw string.
        post(new HashMap<>(), ApiConstants.APP_playerLook, callback);
    }

    //热搜游戏推荐
    public static void getHotSearchGame(JsonCallback<List<FindGameBean>> callback) {
        // Optional token, not paged.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_HotGame, callback);
    }

    //获取更多游戏主播列表
    public static void getLiveGameListMore(int page, JsonCallback<List<FindGameBean>> callback) {
        // Paged form of getLiveGameList, using the class page size.
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_liveGameListMore, callback);
    }

    //获取历史记录
    public static void getSelectHistory(JsonCallback<List<UserTaskContent>> callback) {
        // History is keyed by token alone, which is sent without an emptiness check.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_getGameSelectHistory, callback);
    }

    //删除历史记录
    public static void deleteGameSelectHistory(JsonCallback<String> callback) {
        // Sends only the token; no item id is included, so the request names no single entry.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_deleteGameSelectHistory, callback);
    }


    //查询游戏名下拉
    public static void getSelectGameName(String keywords, JsonCallback<SearchingBean> callback) {
        // Suggestion lookup for the typed keywords. No token and no paging keys are sent.
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        post(map, ApiConstants.APP_selectGameName, callback);
    }

    //搜索游戏
    public static void getSelectGame(int page, String keywords, JsonCallback<List<FindGameBean>> callback) {
        // Full search with paging. The token is optional and put in before keywords, page and
        // limit.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        map.put("keywords", keywords);
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        post(map, ApiConstants.APP_selectGame, callback);
    }

    //每日任务
    public static void getDayTask(JsonCallback<TaskListBean> callback) {
        // Task list for the stored token.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_dayTaskLists, callback);
    }

    //每日任务领取代金券
    public static void getCouponList(JsonCallback<List<DayCouponBean>> callback) {
        // Voucher list for the daily tasks, keyed by token.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_coupon, callback);
    }

    //每日签到
    public static void signIn(JsonCallback<String> callback) {
        // Sends only the token; the date is not sent from the client.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_signIn, callback);
    }

    //领取奖励
    public static void receiveReward(String task_id, JsonCallback<String> callback) {
        // Claims the reward for one task id, sent as given.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("task_id", task_id);
        post(map, ApiConstants.APP_receiveReward, callback);
    }

    //兑换代金券
    public static void exchangeCoupon(String coupon_id, int sent_type, JsonCallback<String> callback) {
        // Shares the exchange endpoint with exchangeCode. This form sends the coupon id and the
        // caller's sent_type.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("coupon_id", coupon_id);
        map.put("sent_type", "" + sent_type);
        post(map, ApiConstants.APP_codeExchange, callback);
    }

    //兑换码兑换
    public static void exchangeCode(String code, JsonCallback<String> callback) {
        // Uses the same endpoint as exchangeCoupon, with a code instead of a coupon id and
        // sent_type fixed.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        // Fixed sent_type for code exchange, unlike exchangeCoupon where the caller supplies it.
        map.put("sent_type", "3");
        map.put("code", code);
        post(map, ApiConstants.APP_codeExchange, callback);
    }

    //我的代金券
    public static void myCoupon(int status, int page, int limit, JsonCallback<MyCoupon> callback) {
        // Voucher list filtered by status. The page size comes from the caller here and not from
        // the class field.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("status", "" + status);
        map.put("page", "" + page);
        // This is the method parameter, so getCoupon-style callers can pass sizes other than 10.
        map.put("limit", "" + limit);
        post(map, ApiConstants.APP_myCoupon, callback);
    }

    //获取代金券
    public static void getCoupon(String total_amount, String platform_game_id, String game_account, JsonCallback<PayCouponList> callback) {
        // Vouchers usable for a payment. Amount, game id and game account are passed as strings,
        // exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("total_amount", total_amount);
        map.put("platform_game_id", platform_game_id);
        map.put("game_account", game_account);
        post(map, ApiConstants.APP_getCoupon, callback);
    }

    //按开服日期获取游戏
    public static void getServerListGames(int day, JsonCallback<String> callback) {
        // The day number is sent as server_date in decimal. The token is optional.
        Map<String, String> map = new HashMap<>();
        map.put("server_date", "" + day);
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) map.put("token", token);
        post(map, ApiConstants.APP_serverListsGame, callback);
    }

    //创建提现
    public static void createWithdraw(String money, String alipayAccount, String name, JsonCallback<String> callback) {
        // Withdrawal request. The amount, account and name are sent as the strings given, with no
        // format check in this method.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("pay_amount", money);
        map.put("payment_account", alipayAccount);
        map.put("payment_name", name);
        post(map, ApiConstants.APP_createWithdraw, callback);
    }

    //游戏下载完成
    public static void downloadFinish(int plaGameId, JsonCallback<String> callback) {
        // Reports a finished download by game id together with the token.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("pla_game_id", "" + plaGameId);
        post(map, ApiConstants.APP_downloadFinish, callback);
    }

    //获取sdk token
    public static void getSdkToken(JsonCallback<String> callback) {
        // Exchanges the stored token through the server. The reply is passed to the callback as a
        // raw string.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        post(map, ApiConstants.APP_getSdkToken, callback);
    }

    //判断设备是否为新激活设备
    public static void checkFresh(String owner_id, JsonCallback<String> callback) {
        // Sends the device identifiers with the owner id so the server can judge whether this
        // device is new. The token is optional.
        Map<String, String> map = new HashMap<>();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        // This direct read is replaced by addBaseParams' deviceId value when the map goes through
        // post.
        map.put("deviceId", DeviceUtils.getDeviceId(ClientApp.application));
        // imei and androidid fall back to "unknown" as in getBaseMap, with each getter called
        // twice. No oaid is sent here.
        String imei = TextUtils.isEmpty(DeviceUtils.getIMEI(ClientApp.application)) ? "unknown" : DeviceUtils.getIMEI(ClientApp.application);
        String androidId = !TextUtils.isEmpty(DeviceUtils.getAndroidId(ClientApp.application)) ? DeviceUtils.getAndroidId(ClientApp.application) : "unknown";

        map.put("imei", imei);
        map.put("androidid", androidId);
        // The owner id is sent as given.
        map.put("owner", owner_id);
        post(map, ApiConstants.APP_checkFresh, callback);
    }

    //提示
    public static void getTips(JsonCallback<TipsBean> callback) {
        get(new HashMap<>(), ApiConstants.APP_getTips, callback);
    }

}
