/*
 * Wraps an AdMob NativeExpressAdView as a NativeProviderAdapter. load reads ad_unit_id and
 * optional width and height strings from the provider params, builds the view at that size and
 * requests an ad. AdMob renders the whole ad itself, so the text getters return null, the icon and
 * action-view hooks do nothing, and createMain returns the express view for the host to place.
 * pause, resume and destroy are forwarded to the view. The listener maps loaded, failed,
 * impression and leaving the application to provider events.
 */
package com.evlara.android.adapter.admob;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Map;

public class NativeAdAdapter extends NativeProviderAdapter {

    NativeExpressAdView mExpressAdView;

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);

        Map params = providerInfo.getParams();

        String adUnitId = (String) params.get("ad_unit_id");

        String width = (String) params.get("width");
        String height = (String) params.get("height");

        // These defaults leave sizing to AdMob (full width, automatic height) whenever a param is
        // absent or empty.
        int widthInt = AdSize.FULL_WIDTH;
        int heightInt = AdSize.AUTO_HEIGHT;

        // Integer.parseInt throws NumberFormatException for a non-numeric value, and it runs
        // before the ad unit check. For example, width "320" with no height gives AdSize(320,
        // AUTO_HEIGHT).
        if (!TextUtils.isEmpty(width)) {
            widthInt = Integer.parseInt(width);
        }
        if (!TextUtils.isEmpty(height)) {
            heightInt = Integer.parseInt(height);
        }

        // A missing or empty ad_unit_id reports failure code 915 without creating the view.
        if (TextUtils.isEmpty(adUnitId)) {
            providerLoadFail(915, "cannot get ad unit id");
        } else {
            Log.i("admob", "heightInt:" + heightInt);
            Log.i("admob", "widthInt:" + widthInt);
            Log.i("admob", "adUnit:" + adUnitId);
            mExpressAdView = new NativeExpressAdView(context);
            mExpressAdView.setAdUnitId(adUnitId);
            mExpressAdView.setAdSize(new AdSize(widthInt, heightInt));

            mExpressAdView.setAdListener(mAdListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            mExpressAdView.loadAd(adRequest);
        }
    }

    @Override
    public String getProviderSdkVersion() {
        return "9.2.1";
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.3";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getActionName() {
        return null;
    }


    @Override
    public void displayIcon(ImageView imageView) {

    }

    @Override
    public View createMain(Context context) {
        // Returns the same view on each call; it is null before load has created it and after
        // destroy.
        return mExpressAdView;
    }

    @Override
    public void registerActionView(View view) {

    }

    @Override
    public void pause() {
        if (mExpressAdView != null) {
            mExpressAdView.pause();
        }
    }

    @Override
    public void resume() {
        if (mExpressAdView != null) {
            mExpressAdView.resume();
        }
    }

    @Override
    public void destroy() {
        if (mExpressAdView != null) {
            mExpressAdView.destroy();
            // Nulling the view after destroy turns later pause, resume and destroy calls into
            // no-ops.
            mExpressAdView = null;
        }

    }

    AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            // Closing is not passed on to the provider layer here, unlike in the interstitial
            // adapter.
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            providerLoadFail(errorCode, "native admob error");
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            // Leaving the application is reported as the click, because no separate click callback
            // is used.
            providerOnClicked();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            providerLoadSuccess();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            providerOnImpress();
        }
    };
}
