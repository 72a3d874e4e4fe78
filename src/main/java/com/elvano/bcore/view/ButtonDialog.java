/*
 * Builds and shows a non-cancelable AlertDialog: its positive button runs the define listener, and
 * a negative button is added only for a non-null cancel listener.
 */
package com.elvano.bcore.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with an OK button and, when a cancel listener is given, a Cancel button.
 */
public class ButtonDialog {

    public interface onDefineListener {
        void onClick();
    }

    public interface onCancelListener {
        void onClick();
    }

    public static void show(Context context, String title, String msg, onDefineListener define) {
        show(context, title, msg, define, null);
    }

    public static void show(Context context, String title, String msg, final onDefineListener define,
            final onCancelListener cancel) {
        // Not cancelable, so back presses and outside taps leave it open until a button is
        // pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null define listener the OK button still shows and pressing it
                        // only closes the dialog.
                        if (define != null) {
                            define.onClick();
                        }
                    }
                });
        if (cancel != null) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel.onClick();
                }
            });
        }
        // Needs a context able to host a dialog, such as an activity.
        builder.show();
    }
}
