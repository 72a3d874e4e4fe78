/*
 * Checks the platform module's synchronous queries through AthenaSDKForUnity and AthenaSDK. It
 * covers their answers for the demo plug-in, how typed invokes convert an answer into another
 * type, what a forbidden or unknown module returns, and the log switch. setUp starts the game
 * activity and finishes init. Before the SIM type is asked, simOperator sets a ready SIM with the
 * given operator code on that activity's TelephonyManager shadow.
 */
package com.selnovel.openapi;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AthenaQueriesTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        activity = AthenaHost.start().get();
        AthenaHost.tap("成功");
        AthenaHost.await("init");
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        // The log switch outlives a test, so it is turned off after each one.
        AthenaSDK.openLog(false);
    }

    private void simOperator(String mccMnc) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(mccMnc);
    }

    @Test
    public void queriesAnswerForTheDemoPlugIn() throws Exception {
        simOperator("46001");
        assertFalse(AthenaSDKForUnity.invokeBool("platform", "hasPlatformPay", ""));
        assertEquals("0060000", AthenaSDKForUnity.invokeString("platform", "getLoginSdkId", ""));
        // With operator 46001 the SIM type is expected to be 2; the next test expects 1 for 46000.
        assertEquals(2, AthenaSDKForUnity.invokeInt("platform", "getSIMType", ""));
        assertFalse(AthenaSDKForUnity.invokeBool("platform", "isPureSingle", ""));
        JSONObject filter = new JSONObject(AthenaSDKForUnity.invokeString("platform", "operatorPayFilter", ""));
        // The filter holds exactly the four pay kinds, each false for the demo plug-in.
        assertEquals(4, filter.length());
        for (String pay : new String[] {"mobilepay", "unicompay", "egamepay", "mobilemmpay"}) {
            assertFalse(pay, filter.getBoolean(pay));
        }
    }

    @Test
    public void typedInvokesConvertTheModulesAnswer() throws Exception {
        simOperator("46000");
        assertEquals(Integer.valueOf(1), AthenaSDK.invokeObject("platform", "getSIMType", null));
        assertEquals(1f, AthenaSDKForUnity.invokeFloat("platform", "getSIMType", ""), 0f);
        // The string 0060000 converts to the int 60000, its leading zeros dropped.
        assertEquals(60000, AthenaSDKForUnity.invokeInt("platform", "getLoginSdkId", ""));
        // Answers that do not convert give the type's zero value: the JSON filter gives int 0, and
        // further down the id gives bool false.
        assertEquals(0, AthenaSDKForUnity.invokeInt("platform", "operatorPayFilter", ""));
        assertEquals("false", AthenaSDKForUnity.invokeString("platform", "hasPlatformPay", ""));
        assertFalse(AthenaSDKForUnity.invokeBool("platform", "getLoginSdkId", ""));
        // An unknown module gives null from invokeObject and an empty string from invokeString; an
        // empty function name gives 0f.
        assertNull(AthenaSDK.invokeObject("nomodule", "getLoginSdkId", null));
        assertEquals("", AthenaSDKForUnity.invokeString("nomodule", "getLoginSdkId", ""));
        assertEquals(0f, AthenaSDKForUnity.invokeFloat("platform", "", ""), 0f);
    }

    @Test
    public void forbiddenModuleAnswersNothing() throws Exception {
        // Once the module is forbidden, queries return null and otherFunction sends no reply.
        AthenaSDKForUnity.forbidMoudle("platform");
        assertNull(AthenaSDK.invokeObject("platform", "getLoginSdkId", null));
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"share\"}");
        for (int i = 0; i < 10; i++) {
            AthenaHost.idle();
            Thread.sleep(20);
        }
        assertFalse(UnityPlayer.messages.toString().contains("otherFunction"));
    }

    @Test
    public void openLogSwitchesTheCoreLog() throws Exception {
        AthenaSDKForUnity.openLog(true);
        AthenaSDKForUnity.invokeBool("platform", "hasPlatformPay", "");
        assertTrue(logged("invokeBool: platform, hasPlatformPay"));
        ShadowLog.clear();
        AthenaSDKForUnity.openLog(false);
        AthenaSDKForUnity.invokeBool("platform", "hasPlatformPay", "");
        assertFalse(logged("invokeBool: platform, hasPlatformPay"));
    }

    /**
     * True only if some log line under tag BCore equals msg exactly.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BCore")) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
