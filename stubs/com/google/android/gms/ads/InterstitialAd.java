/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (not the ad service): a network with
 * fill. loadAd loads an ad for the unit; show opens it, the viewer taps it (leaving the
 * application) and closes it. Every event reaches the listener on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlara.stub.MainLooperEvents;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MainLooperEvents.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdLeftApplication();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
