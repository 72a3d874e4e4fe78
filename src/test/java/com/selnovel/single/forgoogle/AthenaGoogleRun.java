package com.selnovel.single.forgoogle;

import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.BillingHost;
import com.android.vending.billing.InAppBillingService;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the Athena program with the Google plug-in: the backend stand-in, AthenaApplication and
 * MainActivity under Robolectric, the platform module's config naming the Google plug-in, and the
 * Play billing stand-in (unpaid). Does Unity's part as a short example; every message Unity
 * receives is printed ("[Unity] ...").
 */
@RunWith(RobolectricTestRunner.class)
public class AthenaGoogleRun {
    @Test
    public void run() throws Exception {
        UnityPlayer.messages.clear();
        MainActivity game = GoogleHost.start(InAppBillingService.class).get();
        AthenaHost.await("init");
        // Unity's part: log in, ask for the sku details, then buy one (Play answers unpaid).
        AthenaSDKForUnity.invoke("platform", "login", "");
        AthenaHost.await("login");
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"getskus\",\"otherFuncParams\":\"p1|p2\"}");
        AthenaHost.await("otherFunction");
        AthenaSDKForUnity.invoke("platform", "pay", "{\"price\":6,\"productId\":\"p1\",\"productName\":\"Gem\","
                + "\"productDesc\":\"60 gems\",\"pointRate\":\"10\",\"pointName\":\"gem\",\"orderTitle\":\"Gem\",\"isPermanent\":\"false\"}");
        for (int i = 0; i < 200 && shadowOf(game).getLastIntentSenderRequest() == null; i++) {
            Thread.sleep(50);
            AthenaHost.idle();
        }
        BillingHost.purchaseScreen(game, 1001);
        System.out.println("[Run] Play's purchase screen answered: not paid, so no pay result");
    }
}
