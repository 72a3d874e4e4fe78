package com.valrelix.unity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        AthenaHost.start();
        // Unity's part: name the receiver, the user answers the demo plug-in's init question,
        // then the game logs in.
        AthenaSDKForUnity.setGameObject("AthenaBridge", "OnAthenaCallback");
        AthenaHost.tap("成功");
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "login", "");
        AthenaHost.await("login");
    }
}
