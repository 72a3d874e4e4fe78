/*
 * Thin static wrappers that pass a tag and message straight to Android's Log at debug, verbose and
 * warning level.
 */
package com.elvano.analysis;

import android.util.Log;

public class AnalysisLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
