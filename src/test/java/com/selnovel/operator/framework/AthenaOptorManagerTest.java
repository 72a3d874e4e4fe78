package com.selnovel.operator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvano.bcore.base.BCoreModuleManager;
import com.selnovel.single.operator.CarrierPaid;
import com.selnovel.unity.MainActivity;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * In the carrier tests' sandbox (the same config as CarrierPayTest): the SDK drops an init within
 * 2 s of the last one, so this test's start stays out of the other Athena tests' PlatformHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selnovel.single.operator", shadows = CarrierPaid.class)
public class AthenaOptorManagerTest {

    /** An operator game's Application attaches through the manager: the modules load anew from the config. */
    @Test
    public void attachReloadsModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // never destroyed: onDestroy ends the process
        Robolectric.buildActivity(MainActivity.class).setup();
        BCoreModuleManager.getInstance().setModuleForbid("platform");
        assertEquals("", AthenaSDKForUnity.invokeString("platform", "operatorPayFilter", ""));
        AthenaOptorManager.getInstance().attachBaseContext(app, app.getBaseContext());
        assertTrue(AthenaSDKForUnity.invokeString("platform", "operatorPayFilter", "").startsWith("{"));
    }
}
