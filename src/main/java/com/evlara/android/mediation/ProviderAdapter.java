package com.evlara.android.mediation;

import android.content.Context;

import com.evlara.android.EvlaraLog;
import com.evlara.android.VideoReward;

/**
 * What the interstitial and video adapter bases share. The front end creates an adapter by class
 * name, sets its listener and loads it; the adapter reports the network's events through the
 * provider* methods, which reach the listener as one of the event codes below.
 */
public abstract class ProviderAdapter {

    public static final int LOAD_SUCCESS = 0;
    public static final int LOAD_FAIL = 1;
    public static final int SHOW_SUCCESS = 2;
    public static final int VIDEO_START = 3;
    public static final int CLICK = 4;
    public static final int REWARD = 5;
    public static final int CLOSE = 6;

    /**
     * Set by the front end to learn of the provider's events.
     */
    public interface ProviderListener {
        void onProviderEvent(ProviderAdapter adapter, int event, int code, String message, VideoReward reward);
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

    void event(int event, int code, String message, VideoReward reward) {
        if (mListener != null) {
            mListener.onProviderEvent(this, event, code, message, reward);
        }
    }

    protected void providerLoadSuccess() {
        event(LOAD_SUCCESS, 0, null, null);
    }

    protected void providerLoadFail(int code, String message) {
        event(LOAD_FAIL, code, message, null);
    }

    protected void providerShowSuccess() {
        event(SHOW_SUCCESS, 0, null, null);
    }

    protected void providerOnClose() {
        event(CLOSE, 0, null, null);
    }
}
