package com.evlara.android;

/**
 * Told when StoreReporter.openAd starts and finishes opening an ad.
 */
public interface StoreDialogCallback {

    void onStart();

    void onFinish();
}
