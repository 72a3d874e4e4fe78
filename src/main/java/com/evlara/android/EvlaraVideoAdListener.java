package com.evlara.android;

/**
 * Events of an EvlaraVideoAd, called on the main thread.
 */
public interface EvlaraVideoAdListener {

    void onVideoLoaded(EvlaraVideoAd ad);

    void onVideoLoadFailed(EvlaraVideoAd ad, AdError error);

    void onVideoShow(EvlaraVideoAd ad);

    void onVideoStarted(EvlaraVideoAd ad);

    void onVideoClick(EvlaraVideoAd ad);

    void onVideoRewarded(EvlaraVideoAd ad, VideoReward videoReward);

    void onVideoClosed(EvlaraVideoAd ad);
}
