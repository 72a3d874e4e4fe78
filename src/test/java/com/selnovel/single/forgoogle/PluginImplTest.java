package com.selnovel.single.forgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.vending.billing.BillingHost;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PaidInAppBillingService;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.stub.BackendServer;
import com.selnovel.unity.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.valrelix.unity.AthenaHost;
import com.valrelix.unity.AthenaSDKForUnity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Own sandbox (instrumentedPackages): PlatformHandler keeps the plug-ins it loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selnovel.single.forgoogle")
public class PluginImplTest {
    /**
     * Left without its closing brace so each pay call appends its own isPermanent field, or just
     * the brace to leave it out.
     */
    private static final String PAY = "{\"price\":6,\"productId\":\"p1\",\"productName\":\"Gem\",\"productDesc\":\"60 gems\","
            + "\"pointRate\":\"10\",\"pointName\":\"gem\",\"orderTitle\":\"Gem\"";
    private static final String SDK_ID = "0060002"; // GoogleHost.CONFIG

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        // a new game process: no role, login or pay data yet (the SDK's data is static)
        PlatformData.getInstance().clear();
    }

    /** The SDK's 2 s throttles of login and pay are static: the next test class starts after them. */
    @AfterClass
    public static void waitOutThrottles() throws Exception {
        Thread.sleep(2100);
    }

    /**
     * The requests that the backend stand-in received on path with key = value, after waiting up to
     * 10 s for count of them (other programs' tests may use the same stand-in).
     */
    private static List<Map<String, String>> requests(String path, String key, String value, int count) throws Exception {
        // Rebuilt from scratch each round so only the latest snapshot counts; with count 0 the
        // first round returns at once, which callers use to read the current number.
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 200; i++) {
            found.clear();
            for (Map<String, String> request : BackendServer.requests(path)) {
                if (value.equals(request.get(key))) {
                    found.add(request);
                }
            }
            if (found.size() >= count) {
                break;
            }
            // Up to 200 rounds of 50 ms, about 10 s; on timeout the shorter list is returned and
            // the caller's assertions decide.
            Thread.sleep(50);
            AthenaHost.idle();
        }
        return found;
    }

    private static int owned(MainActivity game) throws Exception {
        // Asks the bound billing service for owned in-app purchases with API version 3 and no
        // continuation token, and returns how many it lists.
        return YzGooglePayowned.getInstece().getmService().getPurchases(3, game.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    /**
     * Pays p1 through Unity: the order id comes from the backend, the buy intent starts with 1001,
     * and Play's purchase screen answers.
     */
    private static void startBuy(MainActivity game, String isPermanent) throws Exception {
        // The order-id requests seen so far, so the wait below can look for exactly one more.
        int orders = requests("/order/id", "payment_sdk_id", SDK_ID, 0).size();
        Thread.sleep(2100); // the SDK drops a pay within 2 s of the last one
        AthenaSDKForUnity.invoke("platform", "pay", PAY + ",\"isPermanent\":\"" + isPermanent + "\"}");
        requests("/order/id", "payment_sdk_id", SDK_ID, orders + 1);
        // Polls up to 100 rounds of 50 ms for the buy intent that the plug-in starts from the game
        // activity.
        for (int i = 0; i < 100 && shadowOf(game).getLastIntentSenderRequest() == null; i++) {
            Thread.sleep(50);
            AthenaHost.idle();
        }
        // The plug-in is expected to start Play's purchase flow with request code 1001, the code
        // that is answered next.
        assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
        BillingHost.purchaseScreen(game, 1001);
    }

    private static JSONObject buy(MainActivity game, String isPermanent) throws Exception {
        startBuy(game, isPermanent);
        return AthenaHost.await("pay");
    }

    @Test
    public void initBindsBillingAndLoginKeepsTheUser() throws Exception {
        GoogleHost.start(InAppBillingService.class);
        assertEquals(1, AthenaHost.await("init").getInt("code"));
        assertSame(GoogleHost.billing, YzGooglePayowned.getInstece().getmService().asBinder());

        AthenaSDKForUnity.invoke("platform", "login", "");
        JSONObject first = AthenaHost.await("login");
        assertEquals(1, first.getInt("code"));
        // The login reply carries a non-empty osdk_ticket along with the user info.
        assertFalse(first.getJSONObject("data").getString("osdk_ticket").isEmpty());
        String userId = first.getJSONObject("data").getJSONObject("userinfo").getString("user_id");
        Thread.sleep(2100); // the SDK drops a login within 2 s of the last one
        AthenaSDKForUnity.invoke("platform", "login", "");
        // A second login after the throttle returns the same user id.
        assertEquals(userId, AthenaHost.await("login").getJSONObject("data").getJSONObject("userinfo").getString("user_id"));
    }

    @Test
    public void logoutAsksToConfirmAndLogsInAgain() throws Exception {
        GoogleHost.start(InAppBillingService.class);
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "logout", "");
        // Declining the confirmation answers logout with -10305.
        AthenaHost.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-10305, AthenaHost.await("logout").getInt("code"));

        Thread.sleep(2100); // the SDK drops a logout within 2 s of the last one
        AthenaSDKForUnity.invoke("platform", "logout", "");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        // Confirming logs out with code 1 and then logs in again, sending a login result too.
        assertEquals(1, AthenaHost.await("logout").getInt("code"));
        assertEquals(1, AthenaHost.await("login").getInt("code"));
    }

    @Test
    public void paidPurchaseIsPostedAndConsumed() throws Exception {
        MainActivity game = GoogleHost.start(PaidInAppBillingService.class).get();
        AthenaHost.await("init");
        JSONObject pay = buy(game, "false");
        assertEquals(1, pay.getInt("code"));
        String orderId = pay.getJSONObject("data").getString("orderId");
        // The order id comes from the backend and starts with 10001 and the product id; amount
        // comes back as the string 6 even though price was sent as a number.
        assertTrue(orderId, orderId.startsWith("10001-p1-"));
        assertEquals("p1", pay.getJSONObject("data").getString("productId"));
        assertEquals("6", pay.getJSONObject("data").getString("amount"));
        // The paid purchase was posted once to the receipt path under its order id.
        assertEquals(1, requests("/order/receipt", "order_id", orderId, 1).size());
        // Consumption is polled for up to 100 rounds of 50 ms until Play lists no owned purchase.
        for (int i = 0; i < 100 && owned(game) > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, owned(game));
    }

    @Test
    public void permanentPurchaseIsKeptAndRestoredOnEnterGameAndResume() throws Exception {
        ActivityController<MainActivity> controller = GoogleHost.start(PaidInAppBillingService.class);
        MainActivity game = controller.get();
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "login", "");
        AthenaHost.await("login");
        String orderId = buy(game, "true").getJSONObject("data").getString("orderId");
        assertEquals(1, requests("/order/receipt", "order_id", orderId, 1).size());
        // A permanent purchase is not consumed, so Play still lists it after the receipt.
        assertEquals(1, owned(game));

        AthenaSDKForUnity.invoke("platform", "enterGame", "{\"role_id\":\"r1\",\"server_id\":\"s1\"}");
        // Entering the game finds the owned purchase, sends a pay result for p1 again and posts a
        // second receipt.
        JSONObject restored = AthenaHost.await("pay");
        assertEquals(1, restored.getInt("code"));
        assertEquals("p1", restored.getJSONObject("data").getString("productId"));
        assertEquals(2, requests("/order/receipt", "order_id", orderId, 2).size());

        // Pausing and resuming the activity repeats the restore: a third pay result and receipt,
        // with the purchase still owned.
        controller.pause().resume();
        assertEquals(1, AthenaHost.await("pay").getInt("code"));
        assertEquals(3, requests("/order/receipt", "order_id", orderId, 3).size());
        assertEquals(1, owned(game));
    }

    @Test
    public void payNeedsIsPermanentAndUnpaidSendsNoSuccess() throws Exception {
        MainActivity game = GoogleHost.start(InAppBillingService.class).get();
        AthenaHost.await("init");
        int orders = requests("/order/id", "payment_sdk_id", SDK_ID, 0).size();
        AthenaSDKForUnity.invoke("platform", "pay", PAY + "}");
        AthenaHost.idle();
        // Without isPermanent the pay stops at a toast: no order-id request is made and no buy
        // intent starts.
        assertEquals("isPermanent is null!!!", ShadowToast.getTextOfLatestToast());
        // Half a second of grace lets a late order request show up before counting.
        Thread.sleep(500);
        AthenaHost.idle();
        assertEquals(orders, requests("/order/id", "payment_sdk_id", SDK_ID, 0).size());
        assertNull(shadowOf(game).getLastIntentSenderRequest());

        int receipts = requests("/order/receipt", "payment_sdk_id", SDK_ID, 0).size();
        startBuy(game, "false");
        Thread.sleep(500);
        AthenaHost.idle();
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.isEmpty());
        assertEquals(receipts, requests("/order/receipt", "payment_sdk_id", SDK_ID, 0).size());
    }

    @Test
    public void getskusAnswersTheDetailsOfEachSku() throws Exception {
        GoogleHost.start(InAppBillingService.class);
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"getskus\",\"otherFuncParams\":\"p1|p2\"}");
        JSONObject answer = AthenaHost.await("otherFunction");
        assertEquals(1, answer.getInt("code"));
        JSONArray details = new JSONArray(answer.getJSONObject("data").getString("parameters"));
        // The details follow the sku order given, p1 then p2, from the p1|p2 list split on |.
        assertEquals(2, details.length());
        assertEquals("p1", details.getJSONObject(0).getString("productId"));
        assertEquals("p2", details.getJSONObject(1).getString("productId"));
    }

    @Test
    public void exitAsksToConfirm() throws Exception {
        GoogleHost.start(InAppBillingService.class);
        AthenaHost.await("init");
        AthenaSDKForUnity.invoke("platform", "exit", "");
        // Confirming the exit dialog answers exit with code 1.
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AthenaHost.await("exit").getInt("code"));
    }
}
