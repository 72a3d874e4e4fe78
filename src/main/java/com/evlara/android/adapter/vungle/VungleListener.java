/*
 * Holds optional callbacks that VungleManager dispatches SDK events to, plus a flag asking the
 * manager for one onAdAvailable once an ad becomes playable.
 */
package com.evlara.android.adapter.vungle;

abstract class VungleListener {

    private boolean waitingForAd;

    void onAdAvailable() {

    }

    void onAdUnAvailable(String reason) {

    }

    void onAdStart() {

    }

    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {

    }

    public void waitForAd() { waitingForAd = true; }
    public boolean isWaitingForAd() { return waitingForAd; }
    public void clearWaitForAd() { waitingForAd = false; }
}
