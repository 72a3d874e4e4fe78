package com.evlara.android;

import android.util.Log;

/**
 * SDK log. Lines are printed only while debug logging is on (EvlaraSdk.setDebugLogEnable).
 */
public class EvlaraLog {

    private static final String TAG = "Evlara";

    static boolean sDebug = false;

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sDebug) {
            Log.e(TAG, msg);
        }
    }
}
