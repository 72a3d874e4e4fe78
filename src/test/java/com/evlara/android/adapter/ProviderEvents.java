package com.evlara.android.adapter;

import android.content.Context;
import android.os.Looper;

import com.evlara.android.VideoReward;
import com.evlara.android.mediation.ProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;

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
public class ProviderEvents implements ProviderAdapter.ProviderListener {

    private static final String[] NAMES = {"loadSuccess", "loadFail", "showSuccess", "videoStart", "click", "reward", "close"};

    private final List<String> mEvents = new ArrayList<>();

    /** Loads the adapter, reporting here, with params as key, value, key, value ... */
    public void load(ProviderAdapter adapter, Context context, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        adapter.setListener(this);
        adapter.load(context, new ProviderInfo(adapter.getClass().getName(), params));
    }

    /** Lets the network's events run on the main looper, then checks every event so far. */
    public void assertEvents(String... expected) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), mEvents);
    }

    @Override
    public void onProviderEvent(ProviderAdapter adapter, int event, int code, String message, VideoReward reward) {
        String name = NAMES[event];
        if (event == ProviderAdapter.LOAD_FAIL) {
            name += " " + code;
        } else if (event == ProviderAdapter.REWARD) {
            name += " " + reward.getType() + " " + reward.getAmount();
        }
        mEvents.add(name);
    }
}
