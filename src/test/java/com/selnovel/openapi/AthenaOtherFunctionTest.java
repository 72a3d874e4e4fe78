/*
 * Drives the demo plug-in's otherFunction and its own mubaoTest function through
 * AthenaSDKForUnity, and reads the results that reach Unity through AthenaHost.await. setUp sets
 * the receiving game object, starts the host and taps the named dialog button so init completes.
 * It then clears the Unity messages so each test sees only its own.
 */
package com.selnovel.openapi;

import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AthenaOtherFunctionTest {

    @Before
    public void setUp() throws Exception {
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        AthenaHost.start();
        AthenaHost.tap("成功");
        AthenaHost.await("init");
        UnityPlayer.messages.clear();
    }

    @Test
    public void otherFunctionReachesThePlugInAndAnswersWithItsNameAndParameters() throws Exception {
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"share\",\"otherFuncParams\":\"p1\"}");
        JSONObject result = AthenaHost.await("otherFunction");
        assertEquals(1, result.getInt("code"));
        assertEquals("share", result.getJSONObject("data").getString("otherFuncName"));
        // The plug-in answers the given parameters as functionParam=p1, while the name comes back
        // unchanged.
        assertEquals("functionParam=p1", result.getJSONObject("data").getString("parameters"));
    }

    @Test
    public void plugInsOwnFunctionReturnsItsStringAndSendsExtraResult() throws Exception {
        // The call returns the plug-in's string directly and also sends a separate mubaoTest
        // result.
        assertEquals("这是实现层回调", AthenaSDKForUnity.invokeString("platform", "mubaoTest", "{}"));
        JSONObject result = AthenaHost.await("mubaoTest");
        assertEquals(1, result.getInt("code"));
        assertEquals("xixi", result.getJSONObject("data").getString("haha"));
    }

    @Test
    public void emptyOtherFuncNameSendsNothing() throws Exception {
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"\",\"otherFuncParams\":\"p1\"}");
        // Ten rounds of idling and 20 ms sleeps give a reply time to arrive before the check that
        // none did.
        for (int i = 0; i < 10; i++) {
            AthenaHost.idle();
            Thread.sleep(20);
        }
        assertFalse(UnityPlayer.messages.toString().contains("otherFunction"));
    }
}
