/*
 * Passes each event of the built-in InterstitialLoader to the matching mediation interstitial
 * callback. load builds a fresh loader with the shared listener and starts loading from the given
 * ProviderInfo. show and destroy act on the loader made by the latest load and do nothing before
 * the first load.
 */
package com.evlara.android.internalads.adapter;

import android.content.Context;

import com.evlara.android.InterstitialListener;
import com.evlara.android.InterstitialLoader;
import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;

public class InternalInterstitialAdapter extends InterstitialProviderAdapter {

    private InterstitialLoader interstitialLoader;

    /**
     * Created along with the adapter, so every loader built by load reports through this same
     * instance.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onLoadSuccess() {
            providerLoadSuccess();
        }

        @Override
        public void onLoadFail(int code, String message) {
            providerLoadFail(code, message);
        }

        @Override
        public void onShowSuccess() {
            providerShowSuccess();
        }

        @Override
        public void onClick() {
            providerOnClicked();
        }

        @Override
        public void onClose() {
            providerOnClose();
        }
    };

    @Override
    public void load(Context context, final ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        // Each load replaces the reference held in interstitialLoader, so show and destroy then
        // act on the newest loader.
        interstitialLoader = new InterstitialLoader(context);
        interstitialLoader.setListener(interstitialListener);
        interstitialLoader.load(providerInfo);
    }

    @Override
    public void show() {
        if(interstitialLoader != null) {
            interstitialLoader.show();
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
        if(interstitialLoader != null) {
            interstitialLoader.destroy();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "2.1.0";
    }

    @Override
    public String getProviderSdkVersion() {
        return "2.1.0";
    }
}
