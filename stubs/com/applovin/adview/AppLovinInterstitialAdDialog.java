/*
 * Stand-in for the AppLovin SDK's interstitial dialog (not the ad service): shows a loaded ad,
 * which the viewer taps and then closes (displayed, clicked, hidden on the main looper).
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.evlara.stub.MainLooperEvents;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        showAndRender(ad, null);
    }

    public void showAndRender(final AppLovinAd ad, String placement) {
        if (ad == null) {
            return;
        }
        MainLooperEvents.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                clickListener.adClicked(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                displayListener.adHidden(ad);
            }
        });
    }
}
