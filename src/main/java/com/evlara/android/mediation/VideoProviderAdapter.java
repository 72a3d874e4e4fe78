package com.evlara.android.mediation;

import com.evlara.android.EvlaraLog;
import com.evlara.android.VideoReward;

/**
 * Base of the rewarded video adapters. The front end (EvlaraVideoAd) creates an adapter by class
 * name, sets its listener and loads it; the adapter reports the network's events through the
 * provider* methods.
 */
public abstract class VideoProviderAdapter extends ProviderAdapter {

    protected void providerOnVideoStart() {
        event(VIDEO_START, 0, null, null);
    }

    protected void providerOnClick() {
        event(CLICK, 0, null, null);
    }

    protected void provideronVideoReward(VideoReward reward) {
        event(REWARD, 0, null, reward);
    }

    /**
     * The front end has no video-end event; playback end is only logged.
     */
    protected void providerOnVideoEnd() {
        EvlaraLog.d(getClass().getName() + " video end");
    }
}
