/*
 * Wraps the single VunglePub instance and fans its events out to listeners keyed by id. Adapters
 * get the one process-wide VungleManager through getInstance, register a listener under their id,
 * and call playAd with that id. The manager keeps that id as the current play, so start, end and
 * unavailable events go to that listener. Playable-changed events go to every listener that called
 * waitForAd. Each listener call is wrapped, so an exception in one listener is printed and the
 * loop moves on to the others.
 */
package com.evlara.android.adapter.vungle;

import android.content.Context;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;

public class VungleManager implements EventListener {


    private static VungleManager mInstance;

    private VunglePub mVunglePub;
    private Map<String, VungleListener> mListeners;
    private String mCurrentPlayId;

    public VungleManager(String appId, Context context) {
        mListeners = new HashMap<>();
        mVunglePub = VunglePub.getInstance();
        mVunglePub.init(context, appId);
        mVunglePub.setEventListeners(this);
    }

    /**
     * Only the first call creates the instance and initializes the SDK with its appId and context.
     * Later calls return that same instance, and their arguments have no effect.
     */
    public static VungleManager getInstance(String appId, Context context) {
        if(mInstance == null) {
            mInstance = new VungleManager(appId, context);
        }
        return mInstance;
    }

    /**
     * Registering an id that is already present replaces its listener, so only one listener per id
     * is served at a time.
     */
    public void addListener(String id, VungleListener vungleListener) {
        removeListener(id);
        mListeners.put(id, vungleListener);
    }

    public void removeListener(String id) {
        if(mListeners.containsKey(id)) {
            mListeners.remove(id);
        }
    }

    public boolean isAdPlayable() {
        return mVunglePub.isAdPlayable();
    }

    public void playAd(String id) {
        mCurrentPlayId = id;
        mVunglePub.playAd();
    }

    public void playAd(AdConfig adConfig, String id) {
        mCurrentPlayId = id;
        mVunglePub.playAd(adConfig);
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        for (Map.Entry<String, VungleListener> entry : mListeners.entrySet()) {
            try {
                // mCurrentPlayId is null until the first playAd, so before any play every listener
                // gets the event. After that, only the listener under the last played id does.
                if (mCurrentPlayId == null || mCurrentPlayId.equals(entry.getKey())) {
                    entry.getValue().onAdEnd(wasSuccessfulView, wasCallToActionClicked);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdPlayableChanged(boolean adPlayable) {
        if(adPlayable) {
            for (Map.Entry<String, VungleListener> entry : mListeners.entrySet()) {
                try {
                    // A waiting listener is notified once and its flag cleared, so a later
                    // playable change does not repeat the load success. Events with adPlayable
                    // false are ignored.
                    if (entry.getValue().isWaitingForAd()) {
                        entry.getValue().onAdAvailable();
                        entry.getValue().clearWaitForAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAdStart() {
        for (Map.Entry<String, VungleListener> entry : mListeners.entrySet()) {
            try {
                if (mCurrentPlayId == null || mCurrentPlayId.equals(entry.getKey())) {
                    entry.getValue().onAdStart();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdUnavailable(String reason) {
        for (Map.Entry<String, VungleListener> entry : mListeners.entrySet()) {
            try {
                if (mCurrentPlayId == null || mCurrentPlayId.equals(entry.getKey())) {
                    entry.getValue().onAdUnAvailable(reason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

    }

    public void onPause() {
        mVunglePub.onPause();
    }

    public void onResume() {
        mVunglePub.onResume();
    }
}
