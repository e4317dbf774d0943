/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry), written from its callers:
 * its debug log, on only when setDBG(true).
 */
package com.ttlock.bl.sdk.util;

import android.util.Log;

public class LogUtil {

    private static boolean debug;

    public static void setDBG(boolean on) {
        debug = on;
    }

    public static void d(String message, boolean show) {
        if (debug && show) Log.d("TTLockSDK", message);
    }
}
