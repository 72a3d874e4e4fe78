/*
 * Drives the Unity Ads interstitial and video adapters through ProviderEvents and checks the
 * ordered events that each load and show reports. Each test builds a fresh adapter and loads it
 * with key and value pairs on a created Robolectric activity. It then compares the event list,
 * which grows over a test, so later checks repeat the earlier events. One test reaches the SDK's
 * static listener by reflection to feed it an error.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.app.Application;

import com.evlara.android.adapter.ProviderEvents;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityAdsAdapterTest {

    private final ProviderEvents events = new ProviderEvents();
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialAdapter adapter = new InterstitialAdapter();
        events.load(adapter, activity, "game_id", "1500100", "placement_id", "interstitial");
        events.assertEvents("loadSuccess");
        // Any ordinal committed while loading is dropped here, so the check after show proves that
        // show itself committed one.
        MediationMetaData.committed.remove("ordinal");
        adapter.show();
        events.assertEvents("loadSuccess", "showSuccess", "close");
        // the show count reaches the network
        assertNotNull(MediationMetaData.committed.get("ordinal"));
    }

    @Test
    public void videoLoadsAndShowsWithReward() {
        VideoAdapter adapter = new VideoAdapter();
        events.load(adapter, activity, "game_id", "1500100", "placement_id", "rewardedVideo");
        events.assertEvents("loadSuccess");
        adapter.show();
        // Unlike the interstitial, the video is expected to report videoStart and a reward event
        // between showSuccess and close.
        events.assertEvents("loadSuccess", "showSuccess", "videoStart", "reward unity 1", "close");
    }

    @Test
    public void anSdkErrorFailsTheLoadingPlacement() throws Exception {
        InterstitialAdapter adapter = new InterstitialAdapter();
        events.load(adapter, activity, "game_id", "1500100", "placement_id", "interstitialFailing");
        // the network names no placement with an error, only a message
        Field sdkListener = UnityAds.class.getDeclaredField("listener");
        // The listener field is private and static, hence setAccessible and get(null).
        sdkListener.setAccessible(true);
        ((IUnityAdsListener) sdkListener.get(null)).onUnityAdsError(UnityAds.UnityAdsError.INITIALIZE_FAILED, "init failed");
        adapter.destroy();
        // The error fails the load with code 1, and destroy adds no event of its own.
        events.assertEvents("loadFail 1");
    }

    @Test
    public void missingKeyOrNonActivityContextFails() {
        InterstitialAdapter interstitial = new InterstitialAdapter();
        events.load(interstitial, activity, "placement_id", "interstitial");
        events.load(interstitial, activity, "game_id", "1500100");
        events.load(interstitial, RuntimeEnvironment.getApplication(), "game_id", "1500100", "placement_id", "interstitial");
        VideoAdapter video = new VideoAdapter();
        events.load(video, RuntimeEnvironment.getApplication(), "game_id", "1500100", "placement_id", "rewardedVideo");
        // Expected codes by call: a missing placement_id or game_id gives 915 each, and an
        // Application context gives 917 for the interstitial and 916 for the video.
        events.assertEvents("loadFail 915", "loadFail 915", "loadFail 917", "loadFail 916");
    }
}
