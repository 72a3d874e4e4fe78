package com.evlara.android.adapter;

import android.os.Looper;

import com.evlara.android.VideoReward;
import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records the provider events an adapter reports, in order, as the front end would receive them.
 */
public class ProviderEvents implements InterstitialProviderAdapter.ProviderListener,
        VideoProviderAdapter.ProviderListener {

    private final List<String> mEvents = new ArrayList<>();

    /** A provider of the given adapter class with params as key, value, key, value ... */
    public static ProviderInfo provider(Class<?> adapter, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new ProviderInfo(adapter.getName(), params);
    }

    /** Lets the network's events run on the main looper, then checks every event so far. */
    public void assertEvents(String... expected) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), mEvents);
    }

    @Override
    public void onLoadSuccess(InterstitialProviderAdapter adapter) {
        mEvents.add("loadSuccess");
    }

    @Override
    public void onLoadFail(InterstitialProviderAdapter adapter, int code, String message) {
        mEvents.add("loadFail " + code);
    }

    @Override
    public void onShowSuccess(InterstitialProviderAdapter adapter) {
        mEvents.add("showSuccess");
    }

    @Override
    public void onClicked(InterstitialProviderAdapter adapter) {
        mEvents.add("click");
    }

    @Override
    public void onClose(InterstitialProviderAdapter adapter) {
        mEvents.add("close");
    }

    @Override
    public void onLoadSuccess(VideoProviderAdapter adapter) {
        mEvents.add("loadSuccess");
    }

    @Override
    public void onLoadFail(VideoProviderAdapter adapter, int code, String message) {
        mEvents.add("loadFail " + code);
    }

    @Override
    public void onShowSuccess(VideoProviderAdapter adapter) {
        mEvents.add("showSuccess");
    }

    @Override
    public void onVideoStart(VideoProviderAdapter adapter) {
        mEvents.add("videoStart");
    }

    @Override
    public void onClick(VideoProviderAdapter adapter) {
        mEvents.add("click");
    }

    @Override
    public void onReward(VideoProviderAdapter adapter, VideoReward reward) {
        mEvents.add("reward " + reward.getType() + " " + reward.getAmount());
    }

    @Override
    public void onClose(VideoProviderAdapter adapter) {
        mEvents.add("close");
    }
}
