package com.selnovel.single.forgoogle;

import android.app.Application;
import android.os.IBinder;

import com.android.vending.billing.BillingHost;
import com.android.vending.billing.InAppBillingService;
import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.unity.MainActivity;
import com.valrelix.unity.AthenaHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side for the Google plug-in's tests and run: the bind reaches the billing stand-in,
 * the platform module gets a config that lists the Google plug-in, and the game activity starts;
 * AthenaHost awaits Unity's callbacks and presses the dialogs.
 */
final class GoogleHost {
    /** The platform module's config as the module manager hands it on, naming the Google plug-in. */
    static final String CONFIG = "{\"sdk_list\":[{\"sdk_id\":\"0060002\","
            + "\"jar_name\":\"com.selnovel.single.forgoogle.PluginImpl\",\"sdk_type\":\"0\"}]}";
    static IBinder billing;

    /**
     * Starts the backend stand-in, makes the bind reach the billing stand-in, replaces the platform
     * module's config with CONFIG and starts MainActivity, whose onCreate inits the SDK. The SDK
     * drops an init, login, logout or pay within 2 s of the last one, so this waits that long first.
     */
    static ActivityController<MainActivity> start(Class<? extends InAppBillingService> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        billing = BillingHost.bind(service);
        // A game whose config names only the Google plug-in: the platform's SDK fields are static,
        // and a plug-in of the other style (the demo one that the asset's config names) that this
        // JVM loaded before would still come first, as in a fresh process it would not be there.
        ReflectionHelpers.setField(PlatformHandler.getInstance(), "mLoginTmp", null);
        ReflectionHelpers.setField(PlatformHandler.getInstance(), "mPayTmp", null);
        PlatformModule.getInstance().attachBaseContext(app, app.getBaseContext(), CONFIG);
        Thread.sleep(2100);
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        return AthenaHost.start();
    }
}
