package com.github.gzuliyujiang.oaid;

import android.content.Context;

/**
 * Stand-in for the OAID library (not served): no vendor OAID service runs here.
 */
public class DeviceID {
    /**
     * Always false in this stub, unlike the library, which reports whether the device's vendor
     * OAID service is there.
     */
    public static boolean supportedOAID(Context context) {
        return false;
    }
}
