/*
 * Tests the interstitial adapter through ProviderEvents. With an ad_unit_id, load reports
 * loadSuccess, and show then reports showSuccess, click and close in that order. Without that
 * parameter, load fails with code 915. Each assertEvents compares the whole list so far, so the
 * second check repeats loadSuccess.
 */
package com.evlara.android.adapter.admob;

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
public class AdMobAdapterTest {

    private final ProviderEvents events = new ProviderEvents();
    /**
     * Built per test instance; the activity is created but not resumed, and is passed as the load
     * context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void interstitialLoadsAndShows() {
        InterstitialAdapter adapter = new InterstitialAdapter();
        events.load(adapter, activity, "ad_unit_id", "admob-demo/interstitial");
        events.assertEvents("loadSuccess");
        adapter.show();
        events.assertEvents("loadSuccess", "showSuccess", "click", "close");
    }

    @Test
    public void missingAdUnitIdFails() {
        InterstitialAdapter adapter = new InterstitialAdapter();
        // No key-value pairs are given, so the params map is empty.
        events.load(adapter, activity);
        events.assertEvents("loadFail 915");
    }
}
