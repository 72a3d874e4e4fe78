/*
 * Stand-in for the Vungle publisher SDK (not the ad service): a network with fill. init caches an
 * ad; playAd plays it to the end, with the viewer tapping the call to action, and then caches the
 * next one. Events reach the listeners on the main looper: playable changed, start, video view,
 * end (or unavailable when no ad is cached).
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlara.stub.MainLooperEvents;

public class VunglePub {
    private static final int VIDEO_MILLIS = 15000;
    private static VunglePub instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener[] listeners = new EventListener[0];
    private String appId;
    private boolean adPlayable;

    public static VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
        cacheAd();
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    public void playAd() {
        playAd(new AdConfig());
    }

    public void playAd(AdConfig adConfig) {
        if (!adPlayable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) {
                        listener.onAdUnavailable("no ad cached for " + appId);
                    }
                }
            });
            return;
        }
        setPlayable(false);
        MainLooperEvents.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onAdStart();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    listener.onAdEnd(true, true);
                }
                cacheAd();
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private void cacheAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPlayable(true);
            }
        });
    }

    private void setPlayable(boolean playable) {
        adPlayable = playable;
        for (EventListener listener : listeners) {
            listener.onAdPlayableChanged(playable);
        }
    }
}
