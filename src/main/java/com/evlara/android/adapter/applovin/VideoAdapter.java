/*
 * Runs AppLovin incentivized video through the mediation layer's video contract. load requires an
 * Activity context and an sdk_key, creates an incentivized interstitial, tags it with user_id when
 * given, and preloads it; the load listener reports success or the SDK error on the main thread.
 * show plays the preloaded ad only when the SDK says it is ready, wiring reward, playback, display
 * and click listeners. A reward verified by the server is stored in mApplovinReward and granted
 * only when playback ends fully viewed, and load clears it first so no reward carries over from an
 * earlier load.
 */
package com.evlara.android.adapter.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evlara.android.VideoReward;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

public class VideoAdapter extends VideoProviderAdapter
{
    private Handler mMainThreadHandler;
    private String mAppKey;
    private String mPlacementId;
    private Activity mActivity;
    private AppLovinIncentivizedInterstitial mApplovinIncent;
    private String mUserId;
    /**
     * Set by userRewardVerified and read by videoPlaybackEnded; null means no verified reward for
     * the current load.
     */
    private ApplovinReward mApplovinReward;


    public VideoAdapter() {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void destroy() {

    }

    @Override
    public  String getAdapterVersion(){return "1.0.3";}

    @Override
    public String getProviderSdkVersion() {
        return "7.2.0";
    }

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        // Cleared before any early return, so even a failed load leaves no reward from an earlier
        // ad.
        mApplovinReward = null;
        // show presents the video on mActivity, so a context that is not an Activity fails the
        // load with code 916.
        if(!(context instanceof Activity))
        {
            providerLoadFail(916,"context cannot be convert to activity");
            return;
        }
        mActivity = (Activity) context;
        Map params = providerInfo.getParams();
        mAppKey = (String) params.get("sdk_key");

        if(TextUtils.isEmpty(mAppKey))
        {
            providerLoadFail(915,"sdk key cannot be empty");
            return;
        }
        mPlacementId = (String)params.get("placement_id");
        if(TextUtils.isEmpty(mPlacementId))
        {
            // A missing placement is only logged; show then picks the overload without a
            // placement.
            ALLog("placement id is null");
        }

        mUserId = (String)params.get("user_id");
        mApplovinIncent = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(mAppKey,new AppLovinSdkSettings(),mActivity));
        // The user identifier is set only when user_id is present and non-empty.
        if(!TextUtils.isEmpty(mUserId))
        {
            mApplovinIncent.setUserIdentifier(mUserId);
        }

        // preload returns at once; the result arrives through mApplovinAdLoadListener.
        mApplovinIncent.preload(mApplovinAdLoadListener);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show()
    {
        // If no ad is ready, show does nothing and sends no callback to the mediation layer.
        if (mApplovinIncent.isAdReadyToDisplay())
        {

            ALLog("Showing rewarded video.");
            if(TextUtils.isEmpty(mPlacementId)) {
                mApplovinIncent.show(mActivity, mApplovinRewardListener,
                        mApplovinVideoPlayBack,
                        mApplovinAdDisplayListener, mApplovinAdClickListener);
            }else
            {
                mApplovinIncent.show(mActivity, mPlacementId, mApplovinRewardListener,
                        mApplovinVideoPlayBack,
                        mApplovinAdDisplayListener, mApplovinAdClickListener);
            }
        }

    }

    /*
     * Applovin Video Listener
     */
    AppLovinAdLoadListener mApplovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(final AppLovinAd ad)
        {
            // Posted so providerLoadSuccess runs on the main thread, like the failure path below.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    ALLog("Rewarded video loaded.");
                    providerLoadSuccess();
                }
            });
        }

        @Override
        public void failedToReceiveAd(final int errorCode)
        {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    ALLog("Rewarded video failed to load: " + errorCode);
                    providerLoadFail(errorCode,"applovin ad load failed");
                }
            });
           }
    };

    AppLovinAdDisplayListener mApplovinAdDisplayListener = new AppLovinAdDisplayListener()
    {
        @Override
        public void adDisplayed(final AppLovinAd ad) {

            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerShowSuccess();
                }
            });
        }

        @Override
        public void adHidden(final AppLovinAd ad) {
            // Closing maps to providerOnClose; whether a reward is granted is decided in the
            // playback listener, not here.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerOnClose();
                }
            });

        }
    };

    AppLovinAdClickListener mApplovinAdClickListener = new AppLovinAdClickListener()
    {
        @Override
        public void adClicked(final AppLovinAd ad) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerOnClick();
                }
            });

        }
    };

    AppLovinAdRewardListener mApplovinRewardListener = new AppLovinAdRewardListener()
    {
        @Override
        public void userRewardVerified(final AppLovinAd ad, final Map response) {

            // AppLovin servers validated the reward; keep it until playback ends.
            String currency = (String)response.get("currency");
            // The amount arrives as a string; it is parsed as a double and then cast to int, so
            // "5" or "5.0" becomes 5 and "2.9" becomes 2.
            String amountStringRaw = (String)response.get("amount");

            double amount = Double.parseDouble(amountStringRaw);
            mApplovinReward = new ApplovinReward(currency, (int)amount);
        }

        @Override
        public void userOverQuota(final AppLovinAd ad, final Map response)
        {
            // The over-quota, rejected, failed-validation and declined cases only log; they leave
            // mApplovinReward untouched, so after a fresh load it stays null and nothing is
            // granted.
            ALLog("User over quota.");
        }

        @Override
        public void userRewardRejected(final AppLovinAd ad, final Map response) {

            ALLog("User reward rejected by AppLovin servers.");
        }

        @Override
        public void validationRequestFailed(final AppLovinAd ad, final int responseCode)
        {
            ALLog("User could not be validated due to network issue or closed ad early.");
        }

        @Override
        public void userDeclinedToViewAd(final AppLovinAd ad)
        {
            ALLog("User declined to view video.");
        }
    };

    AppLovinAdVideoPlaybackListener mApplovinVideoPlayBack = new AppLovinAdVideoPlaybackListener() {
            // These playback callbacks are not posted to the main handler, so they run on
            // whichever thread the SDK calls them from.
            @Override
            public void videoPlaybackBegan(final AppLovinAd ad) {
                providerOnVideoStart();
            }

            @Override
            public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed,
                                           final boolean wasFullyViewed)
            {
                providerOnVideoEnd();
                // The reward is granted only if the video was watched to the end and a reward was
                // verified earlier; for example, wasFullyViewed false with a stored reward of 5
                // grants nothing.
                if (wasFullyViewed && mApplovinReward!=null) {
                    ALLog("Granting reward for user.");
                    provideronVideoReward(mApplovinReward);
                } else {
                    ALLog("VideoPlay Ended but Reward is null or boolean is false");
                }
            }
        };


    /**
     * Immutable VideoReward holding the server's currency as its type and the truncated amount.
     */
    private class ApplovinReward implements VideoReward
    {
        private final String mType;
        private final int mAmount;
        public ApplovinReward(String type, int amount) {
            mType = type;
            mAmount = amount;
        }
        @Override
        public int getAmount() {
            return mAmount;
        }
        @Override
        public String getType() {
            return mType;
        }
    }

    /**
     * Writes info-level logs under the tag AppLovin.
     */
    private void ALLog(String message) {
            Log.i("AppLovin", message);
        }
}
