package com.pelvitec.sy;

import android.app.Application;

import com.suny.libs.net.OkHttpInit;

/**
 * The app's Application: keeps itself for the code that needs a context anywhere, and sets up
 * the network library before the launcher's first request.
 */
public class ClientApp extends Application {

    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        OkHttpInit.initOkhttp3();
    }
}
