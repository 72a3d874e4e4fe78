/*
 * Binds an interstitial placement to EvlaraInterstitialListener on top of WaterfallAd, built with
 * the interstitial adapter type; onLoadFail and onEvent turn a load failure and adapter event
 * codes into listener calls, and a null listener drops them.
 */
package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderAdapter;

/**
 * Interstitial front end. load() gets the placement's waterfall from the ad server and loads its
 * adapters in order until one succeeds; show() shows through that adapter.
 */
public class EvlaraInterstitial extends WaterfallAd {

    private EvlaraInterstitialListener mListener;

    public EvlaraInterstitial(Context context, String placementId) {
        super(context, placementId, InterstitialProviderAdapter.class);
    }

    public void setListener(EvlaraInterstitialListener listener) {
        mListener = listener;
    }

    @Override
    void onLoadFail(AdError error) {
        if (mListener != null) {
            mListener.onLoadFail(this, error);
        }
    }

    @Override
    void onEvent(int event, VideoReward reward) {
        if (mListener == null) {
            return;
        }
        // Only load success, show success, click and close are passed on; other codes such as
        // VIDEO_START or REWARD are ignored.
        switch (event) {
            case ProviderAdapter.LOAD_SUCCESS:
                mListener.onLoadSuccess(this);
                break;
            case ProviderAdapter.SHOW_SUCCESS:
                mListener.onShowSuccess(this);
                break;
            case ProviderAdapter.CLICK:
                mListener.onClick(this);
                break;
            case ProviderAdapter.CLOSE:
                mListener.onClose(this);
                break;
        }
    }

    /**
     * Clearing the listener too means any event arriving afterwards is dropped by the null checks.
     */
    public void destroy() {
        destroyAdapter();
        mListener = null;
    }
}
