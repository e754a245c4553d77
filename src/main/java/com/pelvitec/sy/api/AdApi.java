/*
 * Contract for an ad-tracking backend covering setup, registration, payment, activation and
 * user-ID events.
 */
package com.pelvitec.sy.api;

import android.app.Activity;
import android.content.Context;

public interface AdApi {
    void init(Context context);
    void registerEvent(Activity activity);
    void payEvent(String money);
    void activateApp(Activity activity);
    void setUserUniqueId(String userId);
}
