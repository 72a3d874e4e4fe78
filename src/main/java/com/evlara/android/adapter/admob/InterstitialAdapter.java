/*
 * Bridges an AdMob InterstitialAd into the mediation layer's InterstitialProviderAdapter. load
 * reads the ad unit id from the provider params and starts an AdMob request. The listener maps
 * AdMob callbacks to provider events: loaded becomes load success, failure becomes load failure
 * with AdMob's error code, opened becomes show success, leaving the application becomes a click,
 * and closed becomes close. show displays the ad only once AdMob reports it as loaded.
 */
package com.evlara.android.adapter.admob;

import android.content.Context;
import android.text.TextUtils;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

public class InterstitialAdapter extends InterstitialProviderAdapter {

    InterstitialAd mInterstitialAd;

    @Override
    public void load(Context context, ProviderInfo providerInfo) {

        super.load(context, providerInfo);

        Map params = providerInfo.getParams();

        String adUnitId = (String) params.get("ad_unit_id");
        // A missing or empty ad_unit_id reports failure code 915 at once, without creating an
        // InterstitialAd.
        if (TextUtils.isEmpty(adUnitId)) {
            providerLoadFail(915, "cannot get ad unit id");
        } else {

            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(adUnitId);
            mInterstitialAd.setAdListener(mAdListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    @Override
    public void show() {
        // Calls made before loading finishes, after a failure or after destroy do nothing and send
        // no event.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

        // Only drops the reference, so a later show does nothing until load runs again.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.3";
    }

    @Override
    public String getProviderSdkVersion() {
        return "9.2.1";
    }

    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();

            providerOnClose();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            providerLoadFail(errorCode, "admob error");
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

            // AdMob gives no separate click callback here, so leaving the application is reported
            // as the click.
            providerOnClicked();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            providerLoadSuccess();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            providerShowSuccess();
        }
    };
}
