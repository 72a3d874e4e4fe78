package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;

import java.util.List;

/**
 * Rewarded video front end. load() gets the placement's waterfall from the ad server and loads its
 * adapters in order until one succeeds; show() plays through that adapter.
 */
public class EvlaraVideoAd {

    private static final int LOAD_SUCCESS = 0;
    private static final int LOAD_FAIL = 1;
    private static final int SHOW_SUCCESS = 2;
    private static final int VIDEO_START = 3;
    private static final int CLICK = 4;
    private static final int REWARD = 5;
    private static final int CLOSE = 6;

    private final Context mContext;
    private final String mPlacementId;
    private EvlaraVideoAdListener mListener;
    private List<ProviderInfo> mProviders;
    private int mNext;
    private VideoProviderAdapter mAdapter;
    private boolean mReady;
    private int mLastCode;
    private String mLastMessage;

    private final VideoProviderAdapter.ProviderListener mProviderListener = new VideoProviderAdapter.ProviderListener() {
        @Override
        public void onLoadSuccess(VideoProviderAdapter adapter) {
            onProviderEvent(adapter, LOAD_SUCCESS, 0, null, null);
        }

        @Override
        public void onLoadFail(VideoProviderAdapter adapter, int code, String message) {
            onProviderEvent(adapter, LOAD_FAIL, code, message, null);
        }

        @Override
        public void onShowSuccess(VideoProviderAdapter adapter) {
            onProviderEvent(adapter, SHOW_SUCCESS, 0, null, null);
        }

        @Override
        public void onVideoStart(VideoProviderAdapter adapter) {
            onProviderEvent(adapter, VIDEO_START, 0, null, null);
        }

        @Override
        public void onClick(VideoProviderAdapter adapter) {
            onProviderEvent(adapter, CLICK, 0, null, null);
        }

        @Override
        public void onReward(VideoProviderAdapter adapter, VideoReward reward) {
            onProviderEvent(adapter, REWARD, 0, null, reward);
        }

        @Override
        public void onClose(VideoProviderAdapter adapter) {
            onProviderEvent(adapter, CLOSE, 0, null, null);
        }
    };

    public EvlaraVideoAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setListener(EvlaraVideoAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mReady = false;
        EvlaraSdk.requestWaterfall(mPlacementId, new EvlaraSdk.WaterfallCallback() {
            @Override
            public void onWaterfall(List<ProviderInfo> providers, AdError error) {
                if (error != null) {
                    if (mListener != null) {
                        mListener.onVideoLoadFailed(EvlaraVideoAd.this, error);
                    }
                } else {
                    mProviders = providers;
                    mNext = 0;
                    mLastCode = -1;
                    mLastMessage = "no provider for placement " + mPlacementId;
                    loadNext();
                }
            }
        });
    }

    private void loadNext() {
        if (mNext >= mProviders.size()) {
            mAdapter = null;
            if (mListener != null) {
                mListener.onVideoLoadFailed(this, new AdError(mLastCode, mLastMessage));
            }
            return;
        }
        ProviderInfo providerInfo = mProviders.get(mNext++);
        try {
            mAdapter = (VideoProviderAdapter) Class.forName(providerInfo.getClassName()).newInstance();
        } catch (Exception e) {
            mAdapter = null;
            mLastMessage = "cannot create adapter " + providerInfo.getClassName();
            EvlaraLog.e(mLastMessage + ": " + e);
            loadNext();
            return;
        }
        mAdapter.setListener(mProviderListener);
        mAdapter.load(mContext, providerInfo);
    }

    /**
     * Provider events reach the listener on the main thread, and only from the current adapter.
     */
    private void onProviderEvent(final VideoProviderAdapter adapter, final int event, final int code, final String message,
                                 final VideoReward reward) {
        EvlaraSdk.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (adapter != mAdapter) {
                    return;
                }
                if (event == LOAD_FAIL) {
                    EvlaraLog.e(adapter.getClass().getName() + " load fail " + code + " " + message);
                    mLastCode = code;
                    mLastMessage = message;
                    adapter.destroy();
                    loadNext();
                    return;
                }
                if (event == LOAD_SUCCESS) {
                    mReady = true;
                }
                if (mListener == null) {
                    return;
                }
                switch (event) {
                    case LOAD_SUCCESS:
                        mListener.onVideoLoaded(EvlaraVideoAd.this);
                        break;
                    case SHOW_SUCCESS:
                        mListener.onVideoShow(EvlaraVideoAd.this);
                        break;
                    case VIDEO_START:
                        mListener.onVideoStarted(EvlaraVideoAd.this);
                        break;
                    case CLICK:
                        mListener.onVideoClick(EvlaraVideoAd.this);
                        break;
                    case REWARD:
                        mListener.onVideoRewarded(EvlaraVideoAd.this, reward);
                        break;
                    case CLOSE:
                        mListener.onVideoClosed(EvlaraVideoAd.this);
                        break;
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (mReady) {
            mReady = false;
            mAdapter.show();
        } else {
            EvlaraLog.e("video " + mPlacementId + " not ready");
        }
    }

    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        mAdapter = null;
        mReady = false;
        mListener = null;
    }
}
