/*
 * Stand-in for the Unity engine's player (not the engine itself): holds the activity that runs
 * the game and receives the messages the Android side sends to Unity scripts. Each message is
 * printed, as Unity would receive it, and kept so that a run or a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as "gameObject.method: message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("[Unity] " + line);
    }
}
