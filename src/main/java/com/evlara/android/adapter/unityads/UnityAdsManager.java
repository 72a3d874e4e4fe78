/*
 * Process-wide singleton that owns the single SDK listener and fans its callbacks out to the
 * adapters. Adapters call init, which commits mediation metadata and initializes the SDK only
 * once, and then load, which maps their placement id to their listener. Callbacks that carry a
 * placement id go to that placement's listener, and errors go to all of them. show commits a
 * rising ordinal before each show, and destroy drops the mapping. All state is static and shared
 * by every adapter.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

class UnityAdsManager {
    private static final String LOG_TAG = UnityAdsManager.class.getCanonicalName();

    /**
     * Keys are weak, so an entry can vanish once nothing else references its placement-id string.
     * A later put for the same id replaces the earlier listener.
     */
    private static Map<String, IUnityAdsListener> mListeners = new WeakHashMap<>();

    /**
     * The first show sends 1 and the second sends 2, because the value is posted before it is
     * incremented.
     */
    private static int ordinal = 1;

    // Shared SDK listener that forwards each callback to the listener registered for the placement;
    // an error names no placement, so it goes to every registered listener
    private static IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // A copy is walked, as a failed load may destroy its adapter.
            for (IUnityAdsListener adsListener : new ArrayList<>(mListeners.values())) {
                adsListener.onUnityAdsError(unityAdsError, message);
            }
            if (mListeners.isEmpty()) {
                // Errors while no placement is loaded are dropped after logging.
                Log.i(LOG_TAG, "unity ad error cannot get ads listener");
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            IUnityAdsListener adsListener = mListeners.get(placementId);
            if (adsListener != null) {
                adsListener.onUnityAdsFinish(placementId, finishState);
            } else {
                Log.i(LOG_TAG, "unity ad finish cannot get ads listener");
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            IUnityAdsListener adsListener = mListeners.get(placementId);
            if (adsListener != null) {
                adsListener.onUnityAdsReady(placementId);
            } else {
                Log.i(LOG_TAG, "unity ad ready cannot get ads listener");
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            IUnityAdsListener adsListener = mListeners.get(placementId);
            if (adsListener != null) {
                adsListener.onUnityAdsStart(placementId);
            } else {
                Log.i(LOG_TAG, "unity ad start cannot get ads listener");
            }
        }
    };


    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class UnityAdsManagerHolder {
        private static final UnityAdsManager INSTANCE = new UnityAdsManager();
    }

    private UnityAdsManager() {
    }

    public static UnityAdsManager getInstance() {
        return UnityAdsManagerHolder.INSTANCE;
    }

    void destroy(String placementId) {
        mListeners.remove(placementId);
    }

    void init(Activity activity, String gameId) {
        // The metadata is committed on every call, even when the SDK is already initialized.
        MediationMetaData mediationMetaData = new MediationMetaData(activity);
        mediationMetaData.setName("evlara");
        mediationMetaData.setVersion("1.0.2");
        mediationMetaData.commit();

        if (!UnityAds.isInitialized()) {
            // The shared listener is handed over only here, so every SDK callback flows through
            // it.
            UnityAds.initialize(activity, gameId, unityAdsListener);
        } else {
            Log.d(LOG_TAG, "unity ad has already initialize");
        }
    }

    void load(String placementId, IUnityAdsListener adsListener) {
        // A placement that is already ready is reported at once, before its listener is registered
        // for later callbacks.
        if (UnityAds.isReady(placementId)) {
            adsListener.onUnityAdsReady(placementId);
        }
        mListeners.put(placementId, adsListener);
    }

    void show(Activity activity, String placementId) {
        // When the placement is not ready, this only logs, and the adapter receives no callback.
        if (UnityAds.isReady(placementId)) {
            MediationMetaData mediationMetaData = new MediationMetaData(activity);
            mediationMetaData.setOrdinal(ordinal++);
            mediationMetaData.commit();
            UnityAds.show(activity, placementId);
        } else {
            Log.e(LOG_TAG, "unity ad placement id for" + placementId + "has not ready");
        }
    }
}
