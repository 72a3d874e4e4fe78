/*
 * Tests the Evlara ad bridge under Robolectric against the local AdServer. Each test starts the
 * server, clears the static list of messages Unity received, builds MainActivity, names the Unity
 * receiver, and inits the EvlaRa singleton with the demo id and secret. It then drives loads,
 * shows and Dispose, and compares the exact, ordered messages Unity received. Those messages
 * arrive through the main looper, so awaitMessages runs that looper while it polls.
 */
package slime.valsato.com.adxmisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlara.stub.AdServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvlaRaTest {

    /**
     * The id and secret that AdServer accepts; the first test shows that another secret makes a
     * load fail with "invalid app id or secret".
     */
    private static final String APP_ID = "evlara-demo-app";
    private static final String APP_SECRET = "evlara-demo-secret";

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        UnityPlayer.messages.clear();
        // Clearing the static instance keeps a previous test's EvlaRa and its loaded ads out of
        // this test; the Init call below needs the activity setup or MainActivity.Init to have set
        // it again.
        EvlaRa.instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.Init("EvlaraAds", "OnAdEvent");
        EvlaRa.instance.Init(APP_ID, APP_SECRET, true);
    }

    /** Waits (bounded) until Unity got count messages, running the main looper, and returns them. */
    private static List<String> awaitMessages(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms (about 5 s). It returns even when fewer messages came, so
        // the assertEquals that follows reports what did arrive.
        for (int i = 0; i < 500 && UnityPlayer.messages.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final idle runs whatever is still queued, so messages beyond count, or any at all
        // when count is 0, still show up in the returned copy.
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(UnityPlayer.messages);
    }

    /**
     * Builds the expected line for receiver EvlaraAds and method OnAdEvent, with Status repeating
     * FunctionName; message("Video", "Close") gives EvlaraAds.OnAdEvent:
     * {"FunctionName":"Close","Data":{"ADType":"Video","Status":"Close"}}.
     */
    private static String message(String type, String function) {
        return "EvlaraAds.OnAdEvent: {\"FunctionName\":\"" + function + "\",\"Data\":{\"ADType\":\"" + type
                + "\",\"Status\":\"" + function + "\"}}";
    }

    @Test
    public void initSendsAppIdAndSecretAndSwitchesDebugLog() throws Exception {
        EvlaRa.instance.loadInterstitialAd("inter_applovin");
        assertEquals(Arrays.asList(message("Interstitial", "LoadSuccess")), awaitMessages(1));
        // AdServer logs each request in order, so the last one is the fetch for this load; it must
        // begin with "/waterfall " and carry the id, secret and placement.
        String request = AdServer.requests.get(AdServer.requests.size() - 1);
        assertTrue(request, request.startsWith("/waterfall ") && request.contains("app_id=" + APP_ID)
                && request.contains("app_secret=" + APP_SECRET) && request.contains("placement_id=inter_applovin"));
        // With debug true, the bridge writes logs under the tag Evlara.
        assertTrue(!ShadowLog.getLogsForTag("Evlara").isEmpty());

        ShadowLog.clear();
        UnityPlayer.messages.clear();
        // Init can be called again on the same instance: the new secret makes the next load fail,
        // and debug false leaves the Evlara log empty.
        EvlaRa.instance.Init(APP_ID, "wrong-secret", false);
        EvlaRa.instance.loadInterstitialAd("inter_applovin");
        assertEquals(Arrays.asList("EvlaraAds.OnAdEvent: {\"FunctionName\":\"LoadFailed\",\"Data\":{\"ADType\":"
                + "\"Interstitial\",\"Status\":\"LoadFailed\",\"Message\":\"invalid app id or secret\"}}"), awaitMessages(1));
        assertTrue(ShadowLog.getLogsForTag("Evlara").isEmpty());
    }

    @Test
    public void interstitialLoadsFromTheWaterfallPastAProviderWithoutKey() throws Exception {
        EvlaRa.instance.loadInterstitialAd("inter_fallback");
        // Exactly one message is expected, so any provider passed over on the way sends nothing to
        // Unity.
        assertEquals(Arrays.asList(message("Interstitial", "LoadSuccess")), awaitMessages(1));
    }

    @Test
    public void interstitialLoadFailedCarriesTheLastProvidersMessage() throws Exception {
        EvlaRa.instance.loadInterstitialAd("inter_nofill");
        assertEquals(Arrays.asList("EvlaraAds.OnAdEvent: {\"FunctionName\":\"LoadFailed\",\"Data\":{\"ADType\":"
                + "\"Interstitial\",\"Status\":\"LoadFailed\",\"Message\":\"cannot get ad unit id\"}}"), awaitMessages(1));
    }

    @Test
    public void interstitialShowSuccessClickClose() throws Exception {
        EvlaRa.instance.loadInterstitialAd("inter_applovin");
        // Waiting for LoadSuccess ensures show finds a loaded ad; the list is not cleared, so the
        // expected four begin with that LoadSuccess.
        awaitMessages(1);
        EvlaRa.instance.showInterstitialAd();
        assertEquals(Arrays.asList(message("Interstitial", "LoadSuccess"), message("Interstitial", "ShowSuccess"),
                message("Interstitial", "Click"), message("Interstitial", "Close")), awaitMessages(4));
    }

    @Test
    public void videoLoadSuccessAndLoadFailedWithCodeAndMessage() throws Exception {
        EvlaRa.instance.loadVideoAd("video_applovin");
        assertEquals(Arrays.asList(message("Video", "LoadSuccess")), awaitMessages(1));

        UnityPlayer.messages.clear();
        EvlaRa.instance.loadVideoAd("video_nofill");
        // A video failure carries the code and text as "Code:915 Message:...", unlike the plain
        // text of an interstitial failure.
        assertEquals(Arrays.asList("EvlaraAds.OnAdEvent: {\"FunctionName\":\"LoadFailed\",\"Data\":{\"ADType\":"
                + "\"Video\",\"Status\":\"LoadFailed\",\"Message\":\"Code:915 Message:sdk key cannot be empty\"}}"),
                awaitMessages(1));
    }

    @Test
    public void videoShowStartRewardClose() throws Exception {
        EvlaRa.instance.loadVideoAd("video_applovin");
        awaitMessages(1);
        EvlaRa.instance.showVideoAd();
        // assertEquals compares lists, so these six events must arrive in exactly this order.
        assertEquals(Arrays.asList(message("Video", "LoadSuccess"), message("Video", "ShowSuccess"),
                message("Video", "VideoStart"), message("Video", "VideoRewarded"), message("Video", "Click"),
                message("Video", "Close")), awaitMessages(6));
    }

    @Test
    public void showBeforeALoadSendsNothing() throws Exception {
        EvlaRa.instance.showInterstitialAd();
        EvlaRa.instance.showVideoAd();
        // With count 0 the loop ends at once, but the final idle still delivers anything the two
        // shows posted.
        assertEquals(0, awaitMessages(0).size());
    }

    @Test
    public void disposeDestroysBothAds() throws Exception {
        EvlaRa.instance.loadInterstitialAd("inter_applovin");
        EvlaRa.instance.loadVideoAd("video_applovin");
        awaitMessages(2);
        EvlaRa.instance.Dispose();
        EvlaRa.instance.showInterstitialAd();
        EvlaRa.instance.showVideoAd();
        // Two LoadSuccess messages are already there, so the loop ends at once; the final idle
        // would expose any message from the shows after Dispose.
        assertEquals(2, awaitMessages(2).size());
    }

    @Test
    public void disposeAfterOnlyAVideoLoadDestroysIt() throws Exception {
        EvlaRa.instance.loadVideoAd("video_applovin");
        awaitMessages(1);
        EvlaRa.instance.Dispose();
        EvlaRa.instance.showVideoAd();
        // Dispose must also work when no interstitial was ever loaded.
        assertEquals(1, awaitMessages(1).size());
    }
}
