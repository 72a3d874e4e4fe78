package com.valrelix.unity;

import android.app.AlertDialog;

import com.selnovel.stub.BackendServer;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the Athena program: the backend stand-in, then AthenaApplication and MainActivity under
 * Robolectric, and does Unity's part as a short example. Every message Unity receives is printed
 * ("[Unity] ...").
 */
@RunWith(RobolectricTestRunner.class)
public class AthenaRun {
    @Test
    public void run() throws Exception {
        UnityPlayer.messages.clear();
        ActivityController<MainActivity> game = AthenaHost.start();
        // Unity's part: name the receiver, the user answers the demo plug-in's init question,
        // then the game logs in.
        AthenaSDKForUnity.setGameObject("AthenaBridge", "OnAthenaCallback");
        AthenaHost.tap("成功");
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "login", "");
        AthenaHost.await("login");
        // Queries, a function of the plug-in's own, and otherFunction.
        System.out.println("hasPlatformPay " + AthenaSDKForUnity.invokeBool("platform", "hasPlatformPay", "")
                + ", getLoginSdkId " + AthenaSDKForUnity.invokeString("platform", "getLoginSdkId", "")
                + ", operatorPayFilter " + AthenaSDKForUnity.invokeString("platform", "operatorPayFilter", "")
                + ", mubaoTest " + AthenaSDKForUnity.invokeString("platform", "mubaoTest", "{}"));
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"share\",\"otherFuncParams\":\"p1\"}");
        AthenaHost.await("otherFunction");
        // The game goes to the background and back: the plug-in's stats events reach the backend.
        game.pause().stop().restart().start().resume();

        // The role's events and a report of the game's own; the backend prints the stats events.
        String role = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"1\","
                + "\"server_id\":\"s1\",\"server_name\":\"S1\",\"vip\":\"3\"}";
        AthenaSDKForUnity.invoke("platform", "createRole", role);
        AthenaSDKForUnity.invoke("platform", "enterGame", role);
        AthenaSDKForUnity.invoke("platform", "levelUp", "{\"level\":\"2\"}");
        AthenaSDKForUnity.invoke("platform", "report", "{\"event_id\":\"e1\",\"desc\":\"d\"}");
        // Pay: the backend gives the order id, the user presses OK in the demo pay view.
        AthenaSDKForUnity.invoke("platform", "pay", "{\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"Gem\","
                + "\"productDesc\":\"60 gems\",\"pointRate\":\"10\",\"pointName\":\"gem\",\"orderTitle\":\"Gems\",\"payExtra\":\"x\"}");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        AthenaHost.await("pay");
        // Exit, confirmed by the user (the game keeps running here).
        AthenaSDKForUnity.invoke("platform", "exit", "");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        AthenaHost.await("exit");
        // Logout, confirmed: the SDK logs in again (it drops a login within 2 s of the last one).
        Thread.sleep(2100);
        AthenaSDKForUnity.invoke("platform", "logout", "");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        AthenaHost.await("logout");
        AthenaHost.await("login");
        // The game's analytics: the role enters the game, and the "ba" module sends the record.
        AthenaSDKForUnity.invoke("ba", "enterGame", "{\"server_id\":\"s1\",\"role_id\":\"r1\",\"role_level\":\"3\"}");
        for (int i = 0; i < 100 && !BackendServer.requests("/other").toString().contains("RoleLogin"); i++) {
            Thread.sleep(50);
        }
    }
}
