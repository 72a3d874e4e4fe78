/*
 * Tests the Unity bridge's receiver handling and init and login outcomes. A callback produced
 * while the game object name is empty is held until setGameObject names a receiver, and is then
 * delivered. The bridge state is static, so setUp clears both the messages and the receiver. Each
 * AthenaHost.start call builds a fresh activity, and start itself waits out the SDK's 2 s init
 * throttle.
 */
package com.valrelix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.Toast;

import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AthenaSDKForUnityTest {

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        // Unity has not named its receiver yet (the bridge's state is static).
        AthenaSDKForUnity.setGameObject("", "");
    }

    @Test
    public void initAnswersTheChosenResultAndWaitsForTheReceiver() throws Exception {
        AthenaHost.start();
        AthenaHost.tap("失败");
        // The init callback is posted; idling and sleeping gives it time, yet nothing arrives
        // because no receiver is named.
        Thread.sleep(400);
        AthenaHost.idle();
        assertTrue(UnityPlayer.messages.isEmpty());
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        // Naming the receiver releases the held callback; answering with "失败" makes init report
        // -10300.
        assertEquals(-10300, AthenaHost.await("init").getInt("code"));
        // an empty receiver makes later callbacks wait again
        AthenaSDKForUnity.setGameObject("", "");
        AthenaSDKForUnity.invoke("platform", "report", "{\"desc\":\"d\"}");
        // the SDK's callback post runs on the looper clock, which idle advances
        for (int i = 0; i < 10; i++) {
            AthenaHost.idle();
            Thread.sleep(50);
        }
        assertTrue(UnityPlayer.messages.isEmpty());
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        // The report refused while the receiver was empty is delivered once it is named again.
        assertEquals(-143, AthenaHost.await("report").getInt("code"));

        // A second start re-inits on a new activity; answering "成功" now yields code 1.
        AthenaHost.start();
        AthenaHost.tap("成功");
        assertEquals(1, AthenaHost.await("init").getInt("code"));
    }

    @Test
    public void loginNeedsASuccessfulInitAndKeepsTheUser() throws Exception {
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        AthenaHost.start();
        AthenaHost.tap("失败");
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "login", "");
        // Init failed just before, so the SDK refuses login with -10310.
        assertEquals(-10310, AthenaHost.await("login").getInt("code"));

        AthenaHost.start();
        AthenaHost.tap("成功");
        AthenaHost.await("init");
        // the SDK drops a login within 2 s of the last one
        Thread.sleep(2100);
        AthenaSDKForUnity.invoke("platform", "login", "");
        JSONObject first = AthenaHost.await("login");
        assertEquals(1, first.getInt("code"));
        String userId = first.getJSONObject("data").getJSONObject("userinfo").getString("user_id");
        assertFalse(userId.isEmpty());

        Thread.sleep(2100);
        AthenaSDKForUnity.invoke("platform", "login", "");
        JSONObject second = AthenaHost.await("login");
        assertEquals(1, second.getInt("code"));
        // A later login returns the same user_id, so the SDK keeps the user between logins.
        assertEquals(userId, second.getJSONObject("data").getJSONObject("userinfo").getString("user_id"));
    }

    @Test
    public void initWithCloseLogoShowsNoSplash() throws Exception {
        MainActivity activity = AthenaHost.start().get();
        // the SDK drops an init within 2 s of the last one
        Thread.sleep(2100);
        // Toasts from start's own init are cleared, so only toasts shown by the init below are
        // checked.
        ShadowToast.reset();
        // The bridge's own listener is read from its static field, so callbacks go where Unity's
        // would.
        AthenaSDK.init(activity, Collections.singletonMap("closeLogo", "true"),
                ReflectionHelpers.<OnAthenaListener>getStaticField(AthenaSDKForUnity.class, "listener"));
        AthenaHost.idle();
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            // the splash is the toast that fills the screen
            assertNotEquals(Gravity.FILL, toast.getGravity());
        }
    }
}
