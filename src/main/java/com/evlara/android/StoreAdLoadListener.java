package com.evlara.android;

/**
 * Answer of EvlaraStoreAd.load().
 */
public interface StoreAdLoadListener {

    void onLoadSuccess();

    void onLoadFailed(AdError error);
}
