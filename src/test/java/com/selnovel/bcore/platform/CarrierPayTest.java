package com.selnovel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnovel.framework.ErrorCode;
import com.selnovel.operator.framework.AthenaOptorManager;
import com.selnovel.single.operator.CarrierPaid;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Carrier pay through the carrier pay stand-in. The platform module gets a config that lists it,
 * the way the module manager hands each module its config. Own sandbox (instrumentedPackages):
 * PlatformHandler keeps the plug-ins it loaded, and the other Athena tests run without this one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selnovel.single.operator", shadows = CarrierPaid.class)
public class CarrierPayTest {
    static final String CONFIG = "{\"sdk_list\":[{\"sdk_id\":\"0010192\",\"jar_name\":\"com.selnovel.single.operator.fusionpay\","
            + "\"sdk_type\":\"2\",\"showcmcc\":\"true\"}]}";
    static final String PAY = "{\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"Gem\",\"productDesc\":\"60 gems\","
            + "\"pointRate\":\"10\",\"pointName\":\"gem\",\"orderTitle\":\"Gems\"}";
    private static long lastPay;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformModule.getInstance().attachBaseContext(app, app.getBaseContext(), CONFIG);
        // what an operator game's Application.onCreate does
        AthenaOptorManager.getInstance().applicationOnCreate(app);
        // never destroyed: onDestroy ends the process
        Robolectric.buildActivity(MainActivity.class).setup();
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        CarrierPaid.set(false);
        UnityPlayer.messages.clear();
    }

    /** Pay calls less than 2 s apart are dropped: wait for the gap. */
    private JSONObject pay(String func, String params) throws Exception {
        AthenaHost.waitOutThrottle(lastPay);
        AthenaSDKForUnity.invoke("platform", func, params);
        lastPay = System.currentTimeMillis();
        return AthenaHost.await("pay");
    }

    @Test
    public void operatorPaysFallBackToFusionPay() throws Exception {
        for (String func : new String[] {"egamePay", "unicomPay", "mobilePay"}) {
            JSONObject r = pay(func, PAY);
            assertEquals(func, ErrorCode.PAY_FAILED, r.getInt("code"));
            // its order id starts with the sdk_id that SdkConfig finds by its jar name
            assertTrue(r.getString("msg"), r.getString("msg").startsWith("0010192_p1_"));
        }
        CarrierPaid.set(true);
        assertEquals(ErrorCode.SUCCESS, pay("mobilemmPay", PAY).getInt("code"));
    }

    @Test
    public void missingFieldSends10204() throws Exception {
        JSONObject r = pay("egamePay", PAY.replace("\"productName\":\"Gem\",", ""));
        assertEquals(-10204, r.getInt("code"));
        assertEquals("productName is empty", r.getString("msg"));
    }

    @Test
    public void filterShowsMobilePayFromFusionConfig() throws Exception {
        JSONObject filter = new JSONObject(AthenaSDKForUnity.invokeString("platform", "operatorPayFilter", ""));
        assertTrue(filter.getBoolean("mobilepay"));
        assertEquals(false, filter.getBoolean("unicompay") || filter.getBoolean("egamepay") || filter.getBoolean("mobilemmpay"));
    }

    @Test
    public void otherFunctionReachesFusionPay() throws Exception {
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"f1\",\"otherFuncParams\":\"a=1\"}");
        AthenaHost.await("otherFunction"); // the demo plug-in answers first, then the carrier plug-in with the params as given
        assertEquals("a=1", AthenaHost.await("otherFunction").getJSONObject("data").getString("parameters"));
    }
}
