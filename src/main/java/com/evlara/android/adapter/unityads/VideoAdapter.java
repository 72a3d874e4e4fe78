/*
 * Rewarded-video counterpart of the interstitial adapter, with the same load path through
 * UnityAdsManager using game_id and placement_id from the provider params. The SDK callbacks
 * forwarded for this placement become provider notifications. Beyond the interstitial's behavior,
 * a completed playback grants a fixed reward before the close, and a start also signals video
 * start. show and destroy rely on the Activity and placement id saved by load.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlara.android.VideoReward;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class VideoAdapter extends VideoProviderAdapter {

    private static final String TAG = "UnityAds";

    private Activity mActivity;
    private String mPlacementId;

    /**
     * Registered per placement with UnityAdsManager and receives the callbacks forwarded for
     * mPlacementId and the SDK's errors.
     */
    private IUnityAdsListener mUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg) {
            // Only setup-level errors fail the load; other errors are just logged
            if (unityAdsError.equals(UnityAds.UnityAdsError.INITIALIZE_FAILED)||
                    unityAdsError.equals(UnityAds.UnityAdsError.DEVICE_ID_ERROR)||
                    unityAdsError.equals(UnityAds.UnityAdsError.FILE_IO_ERROR)||
                    unityAdsError.equals(UnityAds.UnityAdsError.INVALID_ARGUMENT)||
                    unityAdsError.equals(UnityAds.UnityAdsError.NOT_INITIALIZED)) {
                // The enum's ordinal is the failure code and its name the message, so a load fails
                // only for these five setup errors.
                providerLoadFail(unityAdsError.ordinal(), unityAdsError.name());
            } else {
                Log.e(TAG, "unity ad error " + unityAdsError.name());
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Only a COMPLETED playback earns the reward; a skipped or errored one just closes.
            // The reward is sent before the close.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                provideronVideoReward(new UnityReward());
            }
            providerOnClose();
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            providerLoadSuccess();
        }

        @Override
        public void onUnityAdsStart(String placementId) {

            // The start is reported as both a successful show and the start of the video, in that
            // order.
            providerShowSuccess();
            providerOnVideoStart();
        }
    };

    @Override
    public String getAdapterVersion() {
        return "1.0.2";
    }

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        Map<String, String> params = providerInfo.getParams();
        String gameId = params.get("game_id");
        if (TextUtils.isEmpty(gameId)) {
            // 915 means a missing id, 916 a context that is not an Activity, and 918 an
            // unsupported device.
            providerLoadFail(915, "cannot get game id");
        } else {
            mPlacementId = params.get("placement_id");
            if (TextUtils.isEmpty(mPlacementId)) {
                providerLoadFail(915, "cannot get placement id");
            } else {
                if (context instanceof Activity) {
                    mActivity = (Activity) context;
                    if (UnityAds.isSupported()) {
                        UnityAdsManager.getInstance().init(mActivity, gameId);
                        UnityAdsManager.getInstance().load(mPlacementId, mUnityAdsListener);
                    } else {
                        providerLoadFail(918, "The current device is not supported by Unity Ads.");
                    }
                } else {
                    // This code is 916 here, while the interstitial adapter reports 917 for the
                    // same case.
                    providerLoadFail(916, "context cannot be convert to activity");
                }
            }
        }
    }

    @Override
    public void show() {
        // If the placement is not ready, the manager only logs, so no show result is reported.
        UnityAdsManager.getInstance().show(mActivity, mPlacementId);
    }

    @Override
    public void destroy() {
        // Removing the mapping drops any later callbacks for this placement, including those of
        // another adapter that shares the id.
        UnityAdsManager.getInstance().destroy(mPlacementId);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public String getProviderSdkVersion() {
        return UnityAds.getVersion();
    }

    /**
     * Every completed video grants the same reward, type "unity" with amount 1, whatever the
     * placement.
     */
    private class UnityReward implements VideoReward {
        @Override
        public String getType() {
            return "unity";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
