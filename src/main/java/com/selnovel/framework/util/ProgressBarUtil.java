/*
 * Forwards show and hide requests for an Activity's progress bar to the same-named core library
 * utility.
 */
package com.selnovel.framework.util;

import android.app.Activity;

public class ProgressBarUtil {
    public static void hideProgressBar(Activity activity) {
        com.elvano.bcore.utils.ProgressBarUtil.hideProgressBar(activity);
    }

    public static void showProgressBar(Activity activity) {
        com.elvano.bcore.utils.ProgressBarUtil.showProgressBar(activity);
    }
}
