/*
 * Loads and shows the Vungle interstitial and video adapters through ProviderEvents, checking the
 * ordered event list, and checks that a load with no app_id fails.
 */
package com.evlara.android.adapter.vungle;

import android.app.Activity;
import android.app.Application;

import com.evlara.android.adapter.ProviderEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VungleAdapterTest {

    private final ProviderEvents events = new ProviderEvents();
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialAdapter adapter = new InterstitialAdapter();
        events.load(adapter, activity, "app_id", "vungle-demo-app");
        events.assertEvents("loadSuccess");
        adapter.show();
        // The click is expected after close, not while the ad is shown.
        events.assertEvents("loadSuccess", "showSuccess", "close", "click");
    }

    @Test
    public void videoLoadsAndShowsWithReward() {
        VideoAdapter adapter = new VideoAdapter();
        events.load(adapter, activity, "app_id", "vungle-demo-app", "user_id", "player-1");
        events.assertEvents("loadSuccess");
        adapter.show();
        // Here the reward follows close, and the user_id key is passed only to the video load.
        events.assertEvents("loadSuccess", "showSuccess", "videoStart", "close", "reward vungle 1", "click");
    }

    @Test
    public void missingAppIdFails() {
        InterstitialAdapter interstitial = new InterstitialAdapter();
        events.load(interstitial, activity);
        VideoAdapter video = new VideoAdapter();
        events.load(video, activity, "user_id", "player-1");
        // Both loads fail with 915: a user_id alone does not stand in for the app_id.
        events.assertEvents("loadFail 915", "loadFail 915");
    }
}
