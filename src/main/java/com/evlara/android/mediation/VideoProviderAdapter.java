package com.evlara.android.mediation;

import android.content.Context;

import com.evlara.android.EvlaraLog;
import com.evlara.android.VideoReward;

/**
 * Base of the rewarded video adapters. The front end (EvlaraVideoAd) creates an adapter by class
 * name, sets its listener and loads it; the adapter reports the network's events through the
 * provider* methods.
 */
public abstract class VideoProviderAdapter {

    /**
     * Set by the front end to learn of the provider's events.
     */
    public interface ProviderListener {
        void onLoadSuccess(VideoProviderAdapter adapter);

        void onLoadFail(VideoProviderAdapter adapter, int code, String message);

        void onShowSuccess(VideoProviderAdapter adapter);

        void onVideoStart(VideoProviderAdapter adapter);

        void onClick(VideoProviderAdapter adapter);

        void onReward(VideoProviderAdapter adapter, VideoReward reward);

        void onClose(VideoProviderAdapter adapter);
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

    protected void providerOnVideoStart() {
        if (mListener != null) {
            mListener.onVideoStart(this);
        }
    }

    protected void providerOnClick() {
        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    protected void provideronVideoReward(VideoReward reward) {
        if (mListener != null) {
            mListener.onReward(this, reward);
        }
    }

    /**
     * The front end has no video-end event; playback end is only logged.
     */
    protected void providerOnVideoEnd() {
        EvlaraLog.d(getClass().getName() + " video end");
    }

    protected void providerOnClose() {
        if (mListener != null) {
            mListener.onClose(this);
        }
    }
}
