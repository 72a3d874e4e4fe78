package com.evlara.android.mediation;

/**
 * Base of the interstitial adapters. The front end (EvlaraInterstitial) creates an adapter by
 * class name, sets its listener and loads it; the adapter reports the network's events through
 * the provider* methods.
 */
public abstract class InterstitialProviderAdapter extends ProviderAdapter {

    protected void providerOnClicked() {
        event(CLICK, 0, null, null);
    }
}
