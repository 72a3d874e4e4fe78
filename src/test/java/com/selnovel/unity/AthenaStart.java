package com.selnovel.unity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.selnovel.stub.BackendServer;
import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaSDKForUnity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the Athena program for a test as its host does (backend stand-in, MainActivity, the demo
 * plug-in's init answered 成功), then waits for what Unity or the backend receive.
 */
public class AthenaStart {

    public static ActivityController<MainActivity> start() throws Exception {
        BackendServer.start();
        AthenaSDKForUnity.setGameObject("SDKManager", "OnAthena");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // an init within 2 s of an earlier test's init is dropped, and shows no list
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            shadowOf((AlertDialog) dialog).clickOnItem(0);
            await("init");
        }
        UnityPlayer.messages.clear();
        return controller;
    }

    /** Lets the main looper and the platform's callback thread run for 100 ms. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The result of the first callback Unity got for method, or null. */
    public static JSONObject find(String method) throws Exception {
        synchronized (UnityPlayer.messages) {
            for (String line : UnityPlayer.messages) {
                JSONObject message = new JSONObject(line.substring(line.indexOf(": ") + 2));
                if (method.equals(message.getString("methodname"))) {
                    return new JSONObject(message.getString("result"));
                }
            }
        }
        return null;
    }

    public static JSONObject await(String method) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONObject result = find(method);
            if (result != null) {
                return result;
            }
            idle();
        }
        throw new AssertionError("no " + method + " callback in " + UnityPlayer.messages);
    }

    /** Waits until the backend got each expected stats event (as often as listed) after its first from ones. */
    public static void awaitEvents(int from, String... expected) throws Exception {
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            events.clear();
            List<Map<String, String>> requests = BackendServer.requests("/other");
            for (Map<String, String> request : requests.subList(from, requests.size())) {
                events.add(request.get("event_id"));
            }
            List<String> missing = new ArrayList<String>(Arrays.asList(expected));
            for (String event : events) {
                missing.remove(event);
            }
            if (missing.isEmpty()) {
                return;
            }
            idle();
        }
        throw new AssertionError("backend got " + events);
    }
}
