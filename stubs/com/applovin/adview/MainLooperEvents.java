/*
 * Part of the AppLovin SDK stand-in (not the ad service): delivers a shown ad's events in order,
 * each in its own main-looper message, as the SDK's events arrive one after another.
 */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

final class MainLooperEvents {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainLooperEvents() {
    }

    static void post(Runnable... events) {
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
