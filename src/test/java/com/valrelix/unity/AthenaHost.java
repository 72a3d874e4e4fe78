package com.valrelix.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.stub.BackendServer;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The host's side for the Athena tests and run: starts the game activity, taps dialogs as a user
 * would, and waits for what Unity receives.
 */
public final class AthenaHost {
    /**
     * Starts the backend stand-in and MainActivity, whose onCreate inits the SDK. The SDK drops an
     * init that comes within 2 s of its last one (from any test), so this waits that long first.
     */
    public static ActivityController<MainActivity> start() throws Exception {
        BackendServer.start();
        waitOutThrottle(ReflectionHelpers.<Long>getField(PlatformHandler.getInstance(), "mLastInitTime"));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Sleeps until 2.1 s after last (ms): the SDK drops a call within 2 s of the last one. */
    public static void waitOutThrottle(long last) throws InterruptedException {
        long wait = last + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** Waits up to 10 s for a list dialog with the item and taps it. */
    public static void tap(String item) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (item.equals(list.getItemAtPosition(i))) {
                    shadowOf(list).performItemClick(i);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no item " + item);
    }

    /** Waits for the dialog with buttons that the SDK or the demo plug-in shows. */
    static AlertDialog buttonDialog() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with buttons");
    }

    /** Presses AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE of that dialog. */
    public static void press(int button) throws Exception {
        buttonDialog().getButton(button).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Waits up to 10 s for Unity to receive a callback of method, takes it from the received
     * messages and returns its result.
     */
    public static JSONObject await(String method) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            synchronized (UnityPlayer.messages) {
                for (String message : UnityPlayer.messages) {
                    JSONObject json = new JSONObject(message.substring(message.indexOf(": ") + 2));
                    if (method.equals(json.getString("methodname"))) {
                        UnityPlayer.messages.remove(message);
                        return new JSONObject(json.getString("result"));
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Unity received no " + method + " callback");
    }
}
