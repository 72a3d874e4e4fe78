/*
 * Binds a rewarded-video placement to EvlaraVideoAdListener on top of WaterfallAd, built with the
 * video adapter type. onLoadFail and onEvent turn a load failure and the adapter's event codes
 * into listener calls, and a null listener drops them all.
 */
package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.ProviderAdapter;
import com.evlara.android.mediation.VideoProviderAdapter;

/**
 * Rewarded video front end. load() gets the placement's waterfall from the ad server and loads its
 * adapters in order until one succeeds; show() plays through that adapter.
 */
public class EvlaraVideoAd extends WaterfallAd {

    private EvlaraVideoAdListener mListener;

    public EvlaraVideoAd(Context context, String placementId) {
        super(context, placementId, VideoProviderAdapter.class);
    }

    public void setListener(EvlaraVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    void onLoadFail(AdError error) {
        if (mListener != null) {
            mListener.onVideoLoadFailed(this, error);
        }
    }

    @Override
    void onEvent(int event, VideoReward reward) {
        if (mListener == null) {
            return;
        }
        // Six codes are mapped; the reward argument is used only for REWARD, and any other code is
        // ignored.
        switch (event) {
            case ProviderAdapter.LOAD_SUCCESS:
                mListener.onVideoLoaded(this);
                break;
            case ProviderAdapter.SHOW_SUCCESS:
                mListener.onVideoShow(this);
                break;
            case ProviderAdapter.VIDEO_START:
                mListener.onVideoStarted(this);
                break;
            case ProviderAdapter.CLICK:
                mListener.onVideoClick(this);
                break;
            case ProviderAdapter.REWARD:
                mListener.onVideoRewarded(this, reward);
                break;
            case ProviderAdapter.CLOSE:
                mListener.onVideoClosed(this);
                break;
        }
    }

    /**
     * The owner calls this when done with the ad; afterwards the cleared listener means every
     * event is dropped.
     */
    public void onDestroy() {
        destroyAdapter();
        mListener = null;
    }
}
