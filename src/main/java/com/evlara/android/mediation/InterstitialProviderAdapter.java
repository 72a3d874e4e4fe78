package com.evlara.android.mediation;

import android.content.Context;

import com.evlara.android.EvlaraLog;

/**
 * Base of the interstitial adapters. The front end (EvlaraInterstitial) creates an adapter by
 * class name, sets its listener and loads it; the adapter reports the network's events through
 * the provider* methods.
 */
public abstract class InterstitialProviderAdapter {

    /**
     * Set by the front end to learn of the provider's events.
     */
    public interface ProviderListener {
        void onLoadSuccess(InterstitialProviderAdapter adapter);

        void onLoadFail(InterstitialProviderAdapter adapter, int code, String message);

        void onShowSuccess(InterstitialProviderAdapter adapter);

        void onClicked(InterstitialProviderAdapter adapter);

        void onClose(InterstitialProviderAdapter adapter);
    }

    private ProviderListener mListener;

    public void setListener(ProviderListener listener) {
        mListener = listener;
    }

    public void load(Context context, ProviderInfo providerInfo) {
        EvlaraLog.d("load " + getClass().getName() + " " + getAdapterVersion() + " sdk " + getProviderSdkVersion());
    }

    public abstract void show();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract String getAdapterVersion();

    public abstract String getProviderSdkVersion();

    protected void providerLoadSuccess() {
        if (mListener != null) {
            mListener.onLoadSuccess(this);
        }
    }

    protected void providerLoadFail(int code, String message) {
        if (mListener != null) {
            mListener.onLoadFail(this, code, message);
        }
    }

    protected void providerShowSuccess() {
        if (mListener != null) {
            mListener.onShowSuccess(this);
        }
    }

    protected void providerOnClicked() {
        if (mListener != null) {
            mListener.onClicked(this);
        }
    }

    protected void providerOnClose() {
        if (mListener != null) {
            mListener.onClose(this);
        }
    }
}
