/*
 * Checks each platform job that Unity calls after a successful init: logout, pay, exit, role
 * events and report. Each test starts the activity, taps the init choice and asserts code 1. It
 * then invokes the job through AthenaSDKForUnity and, where a dialog appears, presses a button. It
 * reads the result with AthenaHost.await and the stats events with event(). lastEnd and the sleeps
 * keep calls at least 2.1 s apart, because the SDK drops repeats within 2 s.
 */
package com.valrelix.unity;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.openapi.AthenaSDK;
import com.selnovel.stub.BackendServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The platform jobs after init and login (logout, pay, exit, role events, report), as Unity calls
 * them on com.selnovel.unity.MainActivity with the demo plug-in and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AthenaPlatformJobsTest {
    /**
     * Valid pay arguments; tests derive bad or second orders by string replacement, for example
     * price "6" to "12", "six" or "1000".
     */
    private static final String GEM = "{\"price\":\"6\",\"productId\":\"p1\",\"productName\":\"Gem\","
            + "\"productDesc\":\"60 gems\",\"pointRate\":\"10\",\"pointName\":\"gem\",\"orderTitle\":\"Gems\",\"payExtra\":\"x\"}";
    private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"1\","
            + "\"server_id\":\"s1\",\"server_name\":\"S1\",\"vip\":\"3\"}";
    /**
     * The SDK drops a login, logout or pay within 2 s of the last one: each test, and the test class
     * after this one, starts 2 s after the last test ended.
     */
    private static long lastEnd;
    /**
     * Size of the backend's "/other" list just before init is answered, so event() searches only
     * this test's stats events.
     */
    private int seenEvents;

    @BeforeClass
    public static void afterOtherTests() {
        // Taking class start as the last end makes the first test also wait 2.1 s, covering calls
        // made by a test class that ran just before.
        lastEnd = System.currentTimeMillis();
    }

    @Before
    public void startGame() throws Exception {
        // AthenaHost.start separately waits out the last init; this wait covers the login, logout
        // or pay made by the previous test.
        AthenaHost.waitOutThrottle(lastEnd);
        // await consumes the first matching message, so a leftover init or login callback from an
        // earlier test would otherwise be taken as this test's.
        UnityPlayer.messages.clear();
        // The receiver is named before start, so the init callback is delivered rather than held.
        AthenaSDKForUnity.setGameObject("Athena", "OnCallBack");
        AthenaHost.start();
        seenEvents = BackendServer.requests("/other").size();
        // Answering the demo plug-in's init question with this item makes init report code 1,
        // which later jobs depend on.
        AthenaHost.tap("成功");
        assertEquals(1, AthenaHost.await("init").getInt("code"));
    }

    @After
    public void end() {
        lastEnd = System.currentTimeMillis();
    }

    @AfterClass
    public static void beforeOtherTests() throws Exception {
        // Leaves 2.1 s after the last test so the next class's first throttled call is not
        // dropped.
        Thread.sleep(2100);
    }

    /** Unity receives no callback of method within half a second. */
    private static void assertNothingSent(String method) throws Exception {
        // Ten rounds of a 50 ms looper advance and a 50 ms sleep give about half a second for a
        // callback to arrive.
        for (int i = 0; i < 10; i++) {
            AthenaHost.idle();
            Thread.sleep(50);
        }
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                // Only messages not already consumed by await remain, so earlier callbacks for the
                // same method were taken out before this check.
                assertTrue(message, !message.contains("\"methodname\":\"" + method + "\""));
            }
        }
    }

    /** The stats event id reached the backend in this test; returns its form fields. */
    private Map<String, String> event(String eventId) throws Exception {
        // do-while checks at least once even if the 5 s deadline has passed; requests are re-read
        // each round because the backend keeps appending.
        long deadline = System.currentTimeMillis() + 5000;
        do {
            List<Map<String, String>> events = BackendServer.requests("/other");
            for (Map<String, String> event : events.subList(seenEvents, events.size())) {
                if (eventId.equals(event.get("event_id"))) {
                    return event;
                }
            }
            AthenaHost.idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("no stats event " + eventId);
    }

    /**
     * The pay dialog's view holds one row per field, and the EditText is each row's second child.
     * The tests read row 0 as the order id and row 1 as the amount.
     */
    private static EditText payField(AlertDialog payView, int row) {
        ViewGroup rows = (ViewGroup) shadowOf(payView).getView();
        return (EditText) ((ViewGroup) rows.getChildAt(row)).getChildAt(1);
    }

    private void login() throws Exception {
        AthenaSDKForUnity.invoke("platform", "login", "");
        assertEquals(1, AthenaHost.await("login").getInt("code"));
    }

    @Test
    public void logoutConfirmedSendsCodeOneClearsTheDataAndLogsInAgain() throws Exception {
        // A role is created first so that the empty role_id after logout shows the logout really
        // cleared the stats data.
        AthenaSDKForUnity.invoke("platform", "createRole", ROLE);
        AthenaSDKForUnity.invoke("platform", "logout", "");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AthenaHost.await("logout").getInt("code"));
        assertEquals("", PlatformData.getInstance().getStatsData().get("role_id"));
        // After a confirmed logout the SDK starts a new login on its own, and this callback comes
        // from that.
        assertEquals(1, AthenaHost.await("login").getInt("code"));
    }

    @Test
    public void logoutCancelledSendsMinus10305() throws Exception {
        assertTrue(AthenaSDKForUnity.invokeBool("platform", "hasLogout", ""));
        AthenaSDKForUnity.invoke("platform", "logout", "");
        AthenaHost.press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button cancels the logout, which reports -10305 instead of 1.
        assertEquals(-10305, AthenaHost.await("logout").getInt("code"));
    }

    @Test
    public void payShowsTheBackendOrderAndSendsTheResult() throws Exception {
        login();
        AthenaSDKForUnity.invoke("platform", "pay", GEM);
        AlertDialog payView = AthenaHost.buttonDialog();
        String orderId = payField(payView, 0).getText().toString();
        assertTrue(orderId, orderId.startsWith("10001-p1-"));
        assertEquals("6.0", payField(payView, 1).getText().toString());
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        JSONObject paid = AthenaHost.await("pay");
        assertEquals(1, paid.getInt("code"));
        assertEquals(orderId, paid.getJSONObject("data").getString("orderId"));
        assertEquals("p1", paid.getJSONObject("data").getString("productId"));
        assertEquals("6.0", paid.getJSONObject("data").getString("amount"));

        // A second pay within 2 s of the first would be dropped with no callback.
        Thread.sleep(2100);
        AthenaSDKForUnity.invoke("platform", "pay", GEM.replace("p1", "p2").replace("\"6\"", "\"12\""));
        AthenaHost.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-10304, AthenaHost.await("pay").getInt("code"));

        // the user clears the price, then presses OK
        Thread.sleep(2100);
        AthenaSDKForUnity.invoke("platform", "pay", GEM);
        // Emptying the amount before OK fails the same way as cancelling, with -10304.
        payField(AthenaHost.buttonDialog(), 1).setText("");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-10304, AthenaHost.await("pay").getInt("code"));
    }

    @Test
    public void payRejectsMissingFieldsBadPricesAndCallsWithinTwoSeconds() throws Exception {
        login();
        // Both productName and productDesc are removed, but the message names only productName.
        AthenaSDKForUnity.invoke("platform", "pay", GEM.replace("\"productName\":\"Gem\",", "").replace("60 gems", ""));
        JSONObject missing = AthenaHost.await("pay");
        assertEquals(-10204, missing.getInt("code"));
        assertEquals("productName is empty", missing.getString("msg"));
        // Counting "/order/id" requests shows that the dropped pay below never reached the
        // backend.
        int orders = BackendServer.requests("/order/id").size();
        // This valid pay follows the rejected one within 2 s and is silently dropped, so no
        // callback arrives.
        AthenaSDKForUnity.invoke("platform", "pay", GEM);
        assertNothingSent("pay");
        assertEquals(orders, BackendServer.requests("/order/id").size());

        Thread.sleep(2100);
        AthenaSDKForUnity.invoke("platform", "pay", GEM.replace("\"6\"", "\"six\""));
        JSONObject unparsable = AthenaHost.await("pay");
        assertEquals(-10204, unparsable.getInt("code"));
        assertEquals("price is fail: six", unparsable.getString("msg"));

        Thread.sleep(2100);
        // A price of 1000 gives no callback; only a toast is shown.
        AthenaSDKForUnity.invoke("platform", "pay", GEM.replace("\"6\"", "\"1000\""));
        assertNothingSent("pay");
        assertEquals("母包测试充值金额不能>=1000，请重新输入金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndSendsTheAnswer() throws Exception {
        AthenaSDKForUnity.invoke("platform", "exit", "");
        AthenaHost.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AthenaHost.await("exit").getInt("code"));
        event("mubao_exitGame");

        // Exit is asked again at once; unlike pay, it is not held back here by the 2 s rule.
        AthenaSDKForUnity.invoke("platform", "exit", "");
        AthenaHost.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-10405, AthenaHost.await("exit").getInt("code"));
    }

    @Test
    public void roleEventsKeepTheRoleAndReachThePlugin() throws Exception {
        AthenaSDKForUnity.invoke("platform", "createRole", ROLE);
        AthenaSDKForUnity.invoke("platform", "enterGame", ROLE);
        AthenaSDKForUnity.invoke("platform", "levelUp", "{\"level\":\"2\"}");
        Map<String, String> stats = PlatformData.getInstance().getStatsData();
        assertEquals("r1", stats.get("role_id"));
        assertEquals("Hero", stats.get("role_name"));
        assertEquals("2", stats.get("role_level"));
        assertEquals("s1", stats.get("server_id"));
        assertEquals("3", stats.get("vip_grade"));
        // CreateRole was sent before levelUp, so its record keeps level 1 while the stats data now
        // holds 2.
        assertEquals("1", event("CreateRole").get("role_level"));
        event("EnterGame");
        assertEquals("2", event("LevelUp").get("role_level"));
        // The plug-in's desc joins server_name and its own text with "&&".
        assertEquals("S1&&母包创建角色接口", event("mubao_creatRole").get("desc"));
        event("mubao_enterGame");
        event("mubao_levelUp");

        AthenaSDKForUnity.invoke("platform", "openHomePage", "");
        AthenaSDKForUnity.invoke("platform", "openLoginPage", "");
        AthenaSDKForUnity.invoke("platform", "playingPause", "");
        event("mubao_openMainPage");
        event("mubao_enterLoginView");
        assertEquals("onClickPauseGame接口调用成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportReachesTheBackendAndNeedsAnEventId() throws Exception {
        AthenaSDKForUnity.invoke("platform", "report", "{\"event_id\":\"e1\",\"desc\":\"d\"}");
        assertEquals("d", event("e1").get("desc"));
        Map<String, Object> plugin = new HashMap<String, Object>();
        plugin.put("event_id", "e2");
        plugin.put("event_label", "SuperSDK_Mubao");
        plugin.put("desc", "&&d2");
        plugin.put("extra", "{}");
        // This sends a report the way the plug-in would, as a Map through AthenaSDK directly,
        // bypassing the Unity JSON bridge.
        AthenaSDK.invoke("stats", "report", plugin);
        assertEquals("SuperSDK_Mubao", event("e2").get("event_label"));

        // Without event_id the report is refused, and Unity gets code -143.
        AthenaSDKForUnity.invoke("platform", "report", "{\"desc\":\"d\"}");
        assertEquals(-143, AthenaHost.await("report").getInt("code"));
    }
}
