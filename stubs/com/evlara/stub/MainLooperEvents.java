/*
 * Test-support helper of the ad-network stand-ins (AppLovin, Google Mobile Ads, Unity Ads, Vungle;
 * not part of any SDK nor the ad service): delivers a shown ad's events in order, each in its own
 * main-looper message, as an SDK's events arrive one after another.
 */
package com.evlara.stub;

import android.os.Handler;
import android.os.Looper;

public final class MainLooperEvents {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainLooperEvents() {
    }

    public static void post(Runnable... events) {
        postFrom(events, 0);
    }

    private static void postFrom(final Runnable[] events, final int index) {
        if (index < events.length) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    events[index].run();
                    postFrom(events, index + 1);
                }
            });
        }
    }
}
