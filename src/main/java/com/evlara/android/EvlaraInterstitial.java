package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;

import java.util.List;

/**
 * Interstitial front end. load() gets the placement's waterfall from the ad server and loads its
 * adapters in order until one succeeds; show() shows through that adapter.
 */
public class EvlaraInterstitial {

    private static final int LOAD_SUCCESS = 0;
    private static final int LOAD_FAIL = 1;
    private static final int SHOW_SUCCESS = 2;
    private static final int CLICK = 3;
    private static final int CLOSE = 4;

    private final Context mContext;
    private final String mPlacementId;
    private EvlaraInterstitialListener mListener;
    private List<ProviderInfo> mProviders;
    private int mNext;
    private InterstitialProviderAdapter mAdapter;
    private boolean mReady;
    private int mLastCode;
    private String mLastMessage;

    private final InterstitialProviderAdapter.ProviderListener mProviderListener = new InterstitialProviderAdapter.ProviderListener() {
        @Override
        public void onLoadSuccess(InterstitialProviderAdapter adapter) {
            onProviderEvent(adapter, LOAD_SUCCESS, 0, null);
        }

        @Override
        public void onLoadFail(InterstitialProviderAdapter adapter, int code, String message) {
            onProviderEvent(adapter, LOAD_FAIL, code, message);
        }

        @Override
        public void onShowSuccess(InterstitialProviderAdapter adapter) {
            onProviderEvent(adapter, SHOW_SUCCESS, 0, null);
        }

        @Override
        public void onClicked(InterstitialProviderAdapter adapter) {
            onProviderEvent(adapter, CLICK, 0, null);
        }

        @Override
        public void onClose(InterstitialProviderAdapter adapter) {
            onProviderEvent(adapter, CLOSE, 0, null);
        }
    };

    public EvlaraInterstitial(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setListener(EvlaraInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        mReady = false;
        EvlaraSdk.requestWaterfall(mPlacementId, new EvlaraSdk.WaterfallCallback() {
            @Override
            public void onWaterfall(List<ProviderInfo> providers, AdError error) {
                if (error != null) {
                    if (mListener != null) {
                        mListener.onLoadFail(EvlaraInterstitial.this, error);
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
                mListener.onLoadFail(this, new AdError(mLastCode, mLastMessage));
            }
            return;
        }
        ProviderInfo providerInfo = mProviders.get(mNext++);
        try {
            mAdapter = (InterstitialProviderAdapter) Class.forName(providerInfo.getClassName()).newInstance();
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
    private void onProviderEvent(final InterstitialProviderAdapter adapter, final int event, final int code, final String message) {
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
                        mListener.onLoadSuccess(EvlaraInterstitial.this);
                        break;
                    case SHOW_SUCCESS:
                        mListener.onShowSuccess(EvlaraInterstitial.this);
                        break;
                    case CLICK:
                        mListener.onClick(EvlaraInterstitial.this);
                        break;
                    case CLOSE:
                        mListener.onClose(EvlaraInterstitial.this);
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
            EvlaraLog.e("interstitial " + mPlacementId + " not ready");
        }
    }

    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        mAdapter = null;
        mReady = false;
        mListener = null;
    }
}
