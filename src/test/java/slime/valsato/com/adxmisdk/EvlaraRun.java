package slime.valsato.com.adxmisdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlara.stub.AdServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the Evlara ads program: the ad server stand-in and MainActivity, then does Unity's part.
 * The Unity stand-in prints every message Unity receives ("[Unity] EvlaraAds.OnAdEvent: {...}").
 * Run: mvn -B test -Dtest=EvlaraRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvlaraRun {

    @Test
    public void run() throws Exception {
        AdServer.start();
        UnityPlayer.messages.clear();
        Robolectric.buildActivity(MainActivity.class).setup();

        // Unity's part
        MainActivity.Init("EvlaraAds", "OnAdEvent");
        EvlaRa.instance.Init("evlara-demo-app", "evlara-demo-secret", true);
        EvlaRa.instance.loadInterstitialAd("inter_applovin");
        waitForMessages(1);
        EvlaRa.instance.showInterstitialAd();
        waitForMessages(4);
        EvlaRa.instance.loadVideoAd("video_unityads");
        waitForMessages(5);
        EvlaRa.instance.showVideoAd();
        waitForMessages(9);
        EvlaRa.instance.Dispose();
    }

    private static void waitForMessages(int count) throws InterruptedException {
        for (int i = 0; i < 500 && UnityPlayer.messages.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
