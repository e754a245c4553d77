package com.pelvitec.sy.plugin.service;

import android.content.Context;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.utils.GsonUtil;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's customer service, through the QiYu (Unicorn) SDK.
 */
public class QiYuServer {

    public static YSFOptions options() {
        return new YSFOptions();
    }

    /**
     * Opens the service chat; the source names the screen it was opened from.
     */
    public static void openQiYuServer(Context context) {
        ConsultSource source = new ConsultSource(context.getClass().getName(), "007手游", null);
        Unicorn.openServiceActivity(context, "在线客服", source);
    }

    /**
     * Names the logged-in user to the service from the cached profile; without one nothing is
     * sent.
     */
    public static void setQiYuUserInfo() {
        MineBean bean = GsonUtil.parseJsonToBean(SharedPreferencesUtils.getInstance().getUserInfo(ClientApp.application), MineBean.class);
        if (bean == null) return;
        List<Map<String, String>> data = new ArrayList<>();
        data.add(item("real_name", bean.getNickname()));
        data.add(item("mobile_phone", bean.getPhone()));
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = String.valueOf(bean.getId());
        userInfo.data = GsonUtil.beanToJSONString(data);
        Unicorn.setUserInfo(userInfo);
    }

    private static Map<String, String> item(String key, String value) {
        Map<String, String> item = new HashMap<>();
        item.put("key", key);
        item.put("value", value);
        return item;
    }

    public static void logout() {
        Unicorn.logout();
    }
}
