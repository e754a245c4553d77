/*
 * Wraps several SharedPreferences files behind one lazily created shared instance, with each
 * getter and setter pair covering a single key. The flags for privacy agreement, permission
 * prompts and the privacy checkbox live in "jyGamePrivacy"; the channel id and oaid live in
 * JY_GAME_THIRD; tokens and the first-login marker live in "login"; other UI settings each use
 * their own file. Getters return a fixed default when the key is absent. Setters use apply(),
 * which updates the in-memory copy at once and writes to disk in the background.
 * isCanRequestPermission and isFistOpen also write when they are read, so the order of calls
 * changes their results.
 */
package com.pelvitec.sy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;
    /**
     * File name shared by the channel id and oaid entries.
     */
    private static final String JY_GAME_THIRD = "jyGameThird";

    public static SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }

        return instance;
    }

    private boolean AutoLogin = true;

    //是否点击过权限请求
    public boolean isClickedRequestPermission(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        // Stays false until setClickRequestPermission has stored true; nothing shown resets it.
        return sharedPreferences.getBoolean("showPermissionRequest", false);
    }

    //是否点击过权限请求
    public void setClickRequestPermission(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("showPermissionRequest", true);
        editor.apply();
    }

    //是否可以请求权限（一天可以提醒一次）
    public boolean isCanRequestPermission(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        // With no stored time the default 0 makes the difference larger than a day, so the first
        // call ever returns true.
        long lastTime = sharedPreferences.getLong("last_request_permission", 0);
        long now = System.currentTimeMillis();
        // 1000*60*60*24 is 86,400,000 ms and fits in an int. A true result also stores the current
        // time, so a second call within the same day returns false. For example, a last prompt at
        // 10:00 followed by a call at 10:00 one day plus 1 ms later gives true, and the time is
        // then reset.
        if (now - lastTime > 1000 * 60 * 60 * 24) {
            //一天一提醒
            sharedPreferences.edit().putLong("last_request_permission", now).apply();
            return true;
        }
        return false;
    }

    //是否同意隐私协议
    public boolean isAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        // False until agreePrivacy has stored true.
        return sharedPreferences.getBoolean("privacyFirst", false);
    }

    public void agreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("privacyFirst", true);
        editor.apply();
    }

    //渠道统计 ChannelId
    public String getMediumChannel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(JY_GAME_THIRD,
                Context.MODE_PRIVATE);
        // Falls back to the string "unknown" when no channel has been saved.
        return sharedPreferences.getString("ChannelId", "unknown");
    }

    public void setMediumChannel(Context context, String channelId) {
        // An empty or null id is logged and ignored, so any previously stored channel is kept.
        if (TextUtils.isEmpty(channelId)) {
            Log.d("setMediumChannel", "is null");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(JY_GAME_THIRD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ChannelId", channelId);
        editor.apply();
    }

    //渠道统计 oaid
    public String getOaId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(JY_GAME_THIRD,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("OaId", "");
    }

    public void setOaId(Context context, String oaId) {
        // The '0' and '-' characters are removed only for this check; an id made of nothing but
        // those characters is not stored. A null oaId throws NullPointerException at the first
        // replace call.
        String oaIdNew = oaId.replace("0", "").replace("-", "");
        if (TextUtils.isEmpty(oaIdNew)) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(JY_GAME_THIRD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The original, unstripped oaId is what gets saved.
        editor.putString("OaId", oaId);
        editor.apply();
    }

    //隐私协议是否选中
    //true代表选中
    public void putPrivacyChecked(Context context, boolean checked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("checked_privacy", checked);
        editor.apply();
    }

    public boolean getPrivacyChecked(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jyGamePrivacy",
                Context.MODE_PRIVATE);
        // Defaults to false, meaning unchecked, when the value has never been saved.
        return sharedPreferences.getBoolean("checked_privacy", false);
    }

    //保存用户登录时的token
    public String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // Shares the "login" file with sdk_token and first_input but uses its own key; it returns
        // an empty string when absent.
        return sharedPreferences.getString("token", "");
    }

    public void setToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public String getSDKToken(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("sdk_token", "");
    }

    public void setSDKToken(Context context, String sdkToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("login",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sdk_token", sdkToken);
        editor.apply();
    }

    //首次登录标记
    public String getLoginFirst(Context context) {
        SharedPreferences login = context.getSharedPreferences("login", context.MODE_PRIVATE);
        // Stored as a string with "0" as the default, so callers compare strings rather than
        // booleans.
        return login.getString("first_input", "0");
    }

    public void setLoginFirst(Context context, String firstInput) {
        SharedPreferences login = context.getSharedPreferences("login", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = login.edit();
        editor.putString("first_input", firstInput);
        editor.apply();
    }

    //用户信息
    public String getUserInfo(Context context) {
        SharedPreferences user = context.getSharedPreferences("user", context.MODE_PRIVATE);
        // The user info is kept as a single string, returned as empty when absent.
        return user.getString("userInfo", "");
    }

    public void setUserInfo(Context context, String userInfo) {
        SharedPreferences user = context.getSharedPreferences("user", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        editor.putString("userInfo", userInfo);
        editor.apply();
    }


    //首次进入
    public boolean isFistOpen(Context context) {
        SharedPreferences guess = context.getSharedPreferences("IsGuess", Context.MODE_PRIVATE);
        // Read and clear: the first call returns true and stores false, so every later call
        // returns false. The "IsGuess" file also holds the IsGuess key used below.
        boolean isFist = guess.getBoolean("FistOpen", true);
        if (isFist) {
            SharedPreferences.Editor editor = guess.edit();
            editor.putBoolean("FistOpen", false);
            editor.apply();
        }
        return isFist;
    }

    //猜你喜欢
    public boolean getIsGuess(Context context) {
        SharedPreferences guess = context.getSharedPreferences("IsGuess", context.MODE_PRIVATE);
        // Defaults to true when never set.
        return guess.getBoolean("IsGuess", true);
    }

    public void setIsGuess(Context context, boolean isGuess) {
        SharedPreferences guess = context.getSharedPreferences("IsGuess", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = guess.edit();
        editor.putBoolean("IsGuess", isGuess);
        editor.apply();
    }

    //是否显示余额
    public boolean getShowBalance(Context context) {
        SharedPreferences showBalance = context.getSharedPreferences("showBalance", context.MODE_PRIVATE);
        // Defaults to true, so the balance is shown until it is turned off.
        return showBalance.getBoolean("IsShow", true);
    }

    public void setShowBalance(Context context, boolean isShow) {
        SharedPreferences showBalance = context.getSharedPreferences("showBalance", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = showBalance.edit();
        editor.putBoolean("IsShow", isShow);
        editor.apply();
    }

    //消息提示点
    public int getMessagePt(Context context) {
        SharedPreferences message = context.getSharedPreferences("message", context.MODE_PRIVATE);
        // Returns 0 when no count has been stored.
        return message.getInt("point", 0);
    }

    public void setMessagePt(Context context, int point) {
        SharedPreferences message = context.getSharedPreferences("message", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = message.edit();
        editor.putInt("point", point);
        editor.apply();
    }

    //缓存设置
    public boolean getSwitchCache(Context context) {
        SharedPreferences switchCache = context.getSharedPreferences("switchCache",
                context.MODE_PRIVATE);
        // Defaults to true when the switch has never been set.
        return switchCache.getBoolean("switch", true);
    }

    public void setSwitchCache(Context context, boolean isSwitch) {
        SharedPreferences switchCache = context.getSharedPreferences("switchCache",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = switchCache.edit();
        editor.putBoolean("switch", isSwitch);
        editor.apply();
    }


}
