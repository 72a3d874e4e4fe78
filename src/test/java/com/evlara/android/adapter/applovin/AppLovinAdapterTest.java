/*
 * Tests the interstitial and video adapters through ProviderEvents. A working load needs sdk_key.
 * The video show adds videoStart and a reward of 1 coins between showSuccess and click. Without
 * sdk_key, both adapters fail with 915. A video load given the Application rather than an Activity
 * fails with 916.
 */
package com.evlara.android.adapter.applovin;

import android.app.Activity;
import android.app.Application;

import com.evlara.android.adapter.ProviderEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLovinAdapterTest {

    private final ProviderEvents events = new ProviderEvents();
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialAdapter adapter = new InterstitialAdapter();
        // Parameters go in as key, value pairs, here sdk_key and placement_id.
        events.load(adapter, activity, "sdk_key", "applovin-demo-key", "placement_id", "inter_main");
        events.assertEvents("loadSuccess");
        adapter.show();
        events.assertEvents("loadSuccess", "showSuccess", "click", "close");
    }

    @Test
    public void videoLoadsAndShowsWithReward() {
        VideoAdapter adapter = new VideoAdapter();
        events.load(adapter, activity, "sdk_key", "applovin-demo-key", "user_id", "player-1");
        events.assertEvents("loadSuccess");
        adapter.show();
        // Each assertEvents checks the full list, so loadSuccess appears again ahead of the show
        // events.
        events.assertEvents("loadSuccess", "showSuccess", "videoStart", "reward coins 1", "click", "close");
    }

    @Test
    public void missingKeyOrNonActivityContextFails() {
        InterstitialAdapter interstitial = new InterstitialAdapter();
        // All three failing loads report to one ProviderEvents, so their failures are checked
        // together in call order; the same video adapter is loaded twice, first without sdk_key,
        // then with a non-Activity context.
        events.load(interstitial, activity, "placement_id", "inter_main");
        VideoAdapter video = new VideoAdapter();
        events.load(video, activity, "placement_id", "video_main");
        events.load(video, RuntimeEnvironment.getApplication(), "sdk_key", "applovin-demo-key");
        events.assertEvents("loadFail 915", "loadFail 915", "loadFail 916");
    }
}
