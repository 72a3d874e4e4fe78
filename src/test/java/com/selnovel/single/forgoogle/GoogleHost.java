package com.selnovel.single.forgoogle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.stub.BackendServer;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaSDKForUnity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The host's side for the Google plug-in's tests and run: the bind reaches the billing stand-in,
 * the platform module gets a config that lists the Google plug-in, the game activity starts, and
 * Unity's callbacks are awaited.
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
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        billing = Robolectric.setupService(service).onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", service.getName()), billing);
        // A game whose config names only the Google plug-in: the platform's SDK fields are static,
        // and a plug-in of the other style (the demo one that the asset's config names) that this
        // JVM loaded before would still come first, as in a fresh process it would not be there.
        ReflectionHelpers.setField(PlatformHandler.getInstance(), "mLoginTmp", null);
        ReflectionHelpers.setField(PlatformHandler.getInstance(), "mPayTmp", null);
        PlatformModule.getInstance().attachBaseContext(app, app.getBaseContext(), CONFIG);
        Thread.sleep(2100);
        AthenaSDKForUnity.setGameObject("Game", "OnAthena");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Play's purchase screen opened by the buy intent answers; its result reaches the game activity. */
    static void purchaseScreen(Activity game) {
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity answer = Robolectric.buildActivity(InAppBillingService.PurchaseScreen.class, screen).setup().get();
        shadowOf(game).callOnActivityResult(1001, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE / BUTTON_NEGATIVE) of the latest dialog. */
    static void tap(int button) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Waits up to 10 s for Unity to receive a callback of method, takes it from the received
     * messages and returns its result.
     */
    static JSONObject await(String method) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            synchronized (UnityPlayer.messages) {
                for (String message : UnityPlayer.messages) {
                    JSONObject json = new JSONObject(message.substring(message.indexOf(": ") + 2));
                    if (method.equals(json.getString("methodname"))) {
                        UnityPlayer.messages.remove(message);
                        return new JSONObject(json.getString("result"));
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Unity received no " + method + " callback");
    }
}
