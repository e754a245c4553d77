package com.pelvitec.sy.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to beans and back with Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Empty or unreadable text gives null.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String beanToJSONString(Object bean) {
        return gson.toJson(bean);
    }
}
