/*
 * Routes ad-platform events through one lazily created instance that forwards each call to an
 * AdApi; init must run first, because until then every forwarding method does nothing while mAdApi
 * is null.
 */
package com.pelvitec.sy;

import android.app.Activity;
import android.content.Context;

import com.pelvitec.sy.api.AdApi;
import com.pelvitec.sy.toutiao.MediaTouTiao;

public class MediaAdHelper {

    private AdApi mAdApi;

    private MediaAdHelper() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class InnerHolder {
        private static MediaAdHelper sInstance = new MediaAdHelper();
    }

    public static MediaAdHelper getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * Each call builds a new MediaTouTiao and replaces the previous one.
     */
    public void init(Context context) {
        //媒体类型
        mAdApi = new MediaTouTiao();
        mAdApi.init(context);
    }

    public void activateApp(Activity mActivity) {
        if (mAdApi != null) {
            mAdApi.activateApp(mActivity);
        }
    }

    public void registerEvent(Activity mActivity) {
        if (mAdApi != null) {
            mAdApi.registerEvent(mActivity);
        }
    }

    public void setUserUniqueId(String userId) {
        if (mAdApi != null) {
            mAdApi.setUserUniqueId(userId);
        }
    }

    public void payEvent(String orderNo) {
        if (mAdApi != null) {
            mAdApi.payEvent(orderNo);
        }
    }

}
