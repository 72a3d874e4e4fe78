package com.elvano.bcore.base;

import android.util.Log;

/**
 * Log of the bcore modules. Only ip and the error level print while the log is switched off.
 */
public class BCoreLog {
    private static final String TAG = "BCore";
    private static boolean mOpenLog = false;

    public static void setOpenLog(boolean openLog) {
        mOpenLog = openLog;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (mOpenLog) {
            Log.d(tag, "" + msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (mOpenLog) {
            Log.i(tag, "" + msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (mOpenLog) {
            Log.v(tag, "" + msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (mOpenLog) {
            Log.w(tag, "" + msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    /**
     * Important information: printed whether the log is open or not.
     */
    public static void ip(String msg) {
        Log.i(TAG, "" + msg);
    }
}
