/*
 * Loads and shows Unity Ads interstitials for the mediation layer. load reads game_id and
 * placement_id from the provider params, requires an Activity context and a supported device, then
 * has the shared UnityAdsManager initialize the SDK and register this adapter's listener under its
 * placement id. The SDK callbacks come back through the manager to that listener, which turns them
 * into the base class's provider notifications. show and destroy use the Activity and placement id
 * that load stored.
 */
package com.evlara.android.adapter.unityads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class InterstitialAdapter extends InterstitialProviderAdapter {
    private static final String TAG = "UnityAds";

    private Activity mActivity;
    private String mPlacementId;

    /**
     * Registered per placement with UnityAdsManager in load and removed in destroy. It receives
     * the callbacks the manager forwards for mPlacementId and the SDK's errors.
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
                // The enum's ordinal becomes the failure code and its name the message.
                providerLoadFail(unityAdsError.ordinal(), unityAdsError.name());
            } else {
                Log.e(TAG, "unity ad error " + unityAdsError.name());
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Every finish state, a skip included, is reported as a close, since an interstitial
            // grants nothing.
            providerOnClose();
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // This can come straight from UnityAdsManager.load when the placement is already
            // ready, or later from the SDK.
            providerLoadSuccess();
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // The SDK starting playback is what counts as a successful show.
            providerShowSuccess();
        }
    };

    @Override
    public String getAdapterVersion() {
        return "1.0.2";
    }

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        Map<String,String> params = providerInfo.getParams();
        String gameId = params.get("game_id");
        if (TextUtils.isEmpty(gameId)) {
            // 915 means a missing id, 917 a context that is not an Activity, and 918 an
            // unsupported device.
            providerLoadFail(915, "cannot get game id");
        } else {
            mPlacementId = params.get("placement_id");
            if (TextUtils.isEmpty(mPlacementId)) {
                providerLoadFail(915, "cannot get placement id");
            } else {
                // The SDK is initialized and shown against an Activity, so the context is cast
                // here and kept for show.
                if (context instanceof Activity) {
                    mActivity = (Activity) context;
                    if (UnityAds.isSupported()) {
                        // init runs on every load, but the manager initializes the SDK only once;
                        // later calls just commit metadata.
                        UnityAdsManager.getInstance().init(mActivity, gameId);
                        UnityAdsManager.getInstance().load(mPlacementId, mUnityAdsListener);
                    } else {
                        providerLoadFail(918, "The current device is not supported by Unity Ads.");
                    }
                } else {
                    providerLoadFail(917, "context cannot be convert to activity");
                }
            }
        }
    }

    @Override
    public void show() {
        UnityAdsManager.getInstance().show(mActivity, mPlacementId);
    }

    @Override
    public void destroy() {
        // The manager keeps one listener per placement id, so this also removes a listener that
        // another adapter registered for the same id.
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
}
