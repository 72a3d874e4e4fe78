/*
 * Walks a server-supplied list of provider adapters until one loads: load fetches the placement's
 * providers, and loadNext creates each adapter class by reflection and loads it. One shared
 * listener moves adapter events to the main thread and ignores every adapter but the current one.
 * On a load failure it steps to the next provider; it forwards other events to onEvent. A success
 * makes isReady true until show consumes it or destroyAdapter ends the walk.
 */
package com.evlara.android;

import android.content.Context;

import com.evlara.android.mediation.ProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The waterfall walk of the interstitial and video front ends. load() gets the placement's
 * waterfall from the ad server and loads its adapters in order until one succeeds; show() shows
 * through that adapter.
 */
abstract class WaterfallAd {

    private final Context mContext;
    private final String mPlacementId;
    private final Class<? extends ProviderAdapter> mAdapterClass;
    /**
     * Providers from the last successful answer; mNext is the index to try next and is advanced
     * before each attempt, so it equals the list size once every provider has been tried.
     */
    private List<ProviderInfo> mProviders;
    private int mNext;
    private ProviderAdapter mAdapter;
    private boolean mReady;
    /**
     * Details of the latest failure, which onLoadFail receives when the list runs out; load seeds
     * them so an empty list fails with code -1 and a no-provider message.
     */
    private int mLastCode;
    private String mLastMessage;

    /**
     * Provider events reach the front end on the main thread, and only from the current adapter.
     */
    private final ProviderAdapter.ProviderListener mProviderListener = new ProviderAdapter.ProviderListener() {
        @Override
        public void onProviderEvent(final ProviderAdapter adapter, final int event, final int code, final String message,
                                    final VideoReward reward) {
            EvlaraSdk.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // An adapter that was replaced or destroyed can still send events through the
                    // shared listener; they are ignored here.
                    if (adapter != mAdapter) {
                        return;
                    }
                    // A load failure never reaches onEvent: it only moves the walk on, and the
                    // subclass learns of failure once the list is exhausted.
                    if (event == ProviderAdapter.LOAD_FAIL) {
                        EvlaraLog.e(adapter.getClass().getName() + " load fail " + code + " " + message);
                        mLastCode = code;
                        mLastMessage = message;
                        adapter.destroy();
                        loadNext();
                        return;
                    }
                    if (event == ProviderAdapter.LOAD_SUCCESS) {
                        // Set before onEvent so isReady already answers true inside the subclass's
                        // handler.
                        mReady = true;
                    }
                    onEvent(event, reward);
                }
            });
        }
    };

    WaterfallAd(Context context, String placementId, Class<? extends ProviderAdapter> adapterClass) {
        mContext = context;
        mPlacementId = placementId;
        mAdapterClass = adapterClass;
    }

    /** The ad server's answer failed, or every provider of the waterfall did. */
    abstract void onLoadFail(AdError error);

    /** Any other event (ProviderAdapter's codes) of the adapter that is walked. */
    abstract void onEvent(int event, VideoReward reward);

    public void load() {
        mReady = false;
        EvlaraSdk.requestPlacement("/waterfall", mPlacementId, new EvlaraSdk.PlacementRequest<List<ProviderInfo>>() {
            @Override
            List<ProviderInfo> parse(JSONObject answer) throws JSONException {
                List<ProviderInfo> providers = new ArrayList<>();
                JSONArray list = answer.getJSONArray("providers");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject provider = list.getJSONObject(i);
                    JSONObject paramsJson = provider.optJSONObject("params");
                    Map<String, String> params = new HashMap<>();
                    if (paramsJson != null) {
                        for (Iterator<String> keys = paramsJson.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            params.put(key, paramsJson.getString(key));
                        }
                    }
                    providers.add(new ProviderInfo(provider.getString("adapter"), params));
                }
                return providers;
            }

            @Override
            void onAnswer(List<ProviderInfo> providers, AdError error) {
                if (error != null) {
                    onLoadFail(error);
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
            onLoadFail(new AdError(mLastCode, mLastMessage));
            return;
        }
        ProviderInfo providerInfo = mProviders.get(mNext++);
        try {
            // A class that is missing or is not a subtype of mAdapterClass throws here and is
            // skipped, and mLastCode keeps the prior failure's code. Example: with providers A and
            // B, A fails with code 3 and B's class is missing, so onLoadFail gets code 3 with the
            // "cannot create adapter B" message.
            mAdapter = mAdapterClass.cast(Class.forName(providerInfo.getClassName()).newInstance());
        } catch (Exception e) {
            mAdapter = null;
            mLastMessage = "cannot create adapter " + providerInfo.getClassName();
            EvlaraLog.e(mLastMessage + ": " + e);
            loadNext();
            return;
        }
        // The listener is set before load so that an adapter which reports during load itself is
        // still heard.
        mAdapter.setListener(mProviderListener);
        mAdapter.load(mContext, providerInfo);
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (mReady) {
            // Cleared before showing, so one successful load allows one show; calling show again
            // logs "not ready" until a later load succeeds.
            mReady = false;
            mAdapter.show();
        } else {
            EvlaraLog.e(getClass().getSimpleName() + " " + mPlacementId + " not ready");
        }
    }

    void destroyAdapter() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        mAdapter = null;
        mReady = false;
    }
}
