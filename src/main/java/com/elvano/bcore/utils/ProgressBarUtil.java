/*
 * Keeps one static non-cancelable ProgressDialog; both calls post to the given activity's UI
 * thread, so mDialog is read and written only there.
 */
package com.elvano.bcore.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One waiting dialog at a time, shown and hidden on the activity's UI thread.
 */
public class ProgressBarUtil {

    private static ProgressDialog mDialog;

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show while a dialog is up does nothing, and a finishing activity gets no
                // dialog.
                if (mDialog == null && !activity.isFinishing()) {
                    mDialog = new ProgressDialog(activity);
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    // Clearing lets the next show build a fresh dialog; hiding with none up is a
                    // no-op.
                    mDialog = null;
                }
            }
        });
    }
}
