package com.evlara.android;

/**
 * Events of an EvlaraInterstitial, called on the main thread.
 */
public interface EvlaraInterstitialListener {

    void onLoadSuccess(EvlaraInterstitial ad);

    void onLoadFail(EvlaraInterstitial ad, AdError adError);

    void onShowSuccess(EvlaraInterstitial ad);

    void onClick(EvlaraInterstitial ad);

    void onClose(EvlaraInterstitial ad);
}
