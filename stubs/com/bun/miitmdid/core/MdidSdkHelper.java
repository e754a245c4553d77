/*
 * Stand-in for the MSA device-id SDK (miitmdid), which no registry serves. A plain stand-in: no
 * device here supports it, so InitSdk tells the listener so at once, with no id supplier, and
 * returns DEVICE_NOT_SUPPORTED.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    /** The device does not support the device-id service. */
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    public interface IdSupplier {
        String getOAID();
    }

    public interface IdListener {
        void onSupport(boolean isSupport, IdSupplier supplier);
    }

    public static int InitSdk(Context context, boolean logEnabled, IdListener listener) {
        listener.onSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
