/*
 * Stand-in for the Unity Ads SDK (not the ad service): a network with fill. After initialize, a
 * placement asked about without a cached ad gets one, reported ready; show plays it to the end
 * (start, then finish COMPLETED) and uses it up. Every event reaches the listener given to
 * initialize on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evlara.stub.MainLooperEvents;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, FILE_IO_ERROR, DEVICE_ID_ERROR
    }

    public enum FinishState {
        COMPLETED
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static String gameId;
    /** Placements whose ad is cached and not yet shown. */
    private static final Set<String> ready = new HashSet<String>();

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
    }

    public static boolean isReady(final String placementId) {
        if (ready.contains(placementId)) {
            return true;
        }
        if (isInitialized()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ready.add(placementId);
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
        return false;
    }

    public static void show(Activity activity, final String placementId) {
        // The cached ad is used up; asking about the placement again caches the next one.
        if (!ready.remove(placementId)) {
            return;
        }
        MainLooperEvents.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public static String getVersion() {
        return "stand-in";
    }
}
