/*
 * Stand-in for ByteDance's ad-attribution SDK (AppLog), which no registry serves. A plain
 * stand-in: it records and sends nothing, and the device has no OAID to give.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    /** What the OAID observer is given; id is null when the device has none. */
    public static class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }

    public interface OaidObserver {
        void onOaidLoaded(Oaid oaid);
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    /** Answers at once: no OAID. */
    public static void setOaidObserver(OaidObserver observer) {
        observer.onOaidLoaded(new Oaid(null));
    }

    public static void onEventV3(String event) {
    }

    public static void setUserUniqueID(String id) {
    }
}
