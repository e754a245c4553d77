/*
 * Stand-in for the QiYu (Unicorn) customer-service SDK, which no registry serves. A plain
 * stand-in: there is no service to reach, so opening the service screen only shows a toast that
 * names the screen's title; the user info and logout are not sent anywhere.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
    }

    public static void logout() {
    }
}
