/*
 * Bridges the mediation layer's interstitial contract to the AppLovin SDK. load reads sdk_key and
 * placement_id from the provider params, gets an SDK instance and asks its ad service for the next
 * interstitial. The load listener keeps the returned ad in mInterstitialAd and reports success.
 * show must follow a successful load: it builds a fresh dialog for the stored context, attaches
 * the display and click listeners and renders the kept ad. Every SDK callback is re-posted to a
 * main-thread Handler, so the provider callbacks run on the UI thread.
 */
package com.evlara.android.adapter.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

public class InterstitialAdapter extends  InterstitialProviderAdapter{

    private static final String LOG_TAG = "Applovin";
    /**
     * Both start empty rather than null, but load overwrites them from the params; a missing key
     * then gives null, which TextUtils.isEmpty treats the same as empty.
     */
    private String mPlacementId = "";
    private String mAppKey = "";
    private Context mContext;
    private Handler mMainThreadHandler;
    private AppLovinSdk mAppLovinSdk;
    /**
     * Set only on the main thread by adReceived and read by show; it holds the ad from the latest
     * successful load.
     */
    AppLovinAd mInterstitialAd ;
    AppLovinAdLoadListener mAdLoadListener = new AppLovinAdLoadListener()
    {
        @Override
        public void adReceived(final AppLovinAd ad)
        {
            // The SDK may call back from another thread; posting to the main looper stores the ad
            // and reports success on one thread, in that order.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd = ad ;
                    providerLoadSuccess();
                }
            });
        }

        @Override
        public void failedToReceiveAd(final int errorCode)
        {
            // The SDK's error code is passed through unchanged to the mediation layer.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerLoadFail(errorCode,"applovin ad load fail");
                }
            });
        }
    };

    AppLovinAdDisplayListener mAdDisplayListener = new AppLovinAdDisplayListener()
    {
        @Override
        public void adDisplayed(final AppLovinAd appLovinAd)
        {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerShowSuccess();
                }
            });

        }

        @Override
        public void adHidden(final AppLovinAd appLovinAd)
        {
            // Hiding the ad maps to close, so a shown ad reports show success from adDisplayed and
            // then close from here.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerOnClose();
                }
            });

        }
    };

    AppLovinAdClickListener mAdClickListener = new AppLovinAdClickListener()
    {
        @Override
        public void adClicked(final AppLovinAd appLovinAd)
        {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerOnClicked();
                }
            });
        }
    };

    public InterstitialAdapter()
    {
        // Created in the constructor so every listener field can post to it as soon as the adapter
        // exists.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public  String getAdapterVersion(){return "1.0.3";}

    @Override
    public String getProviderSdkVersion()
    {
        return "7.2.0";
    }


    @Override
    public void load(Context context, ProviderInfo providerInfo)
    {
        super.load(context, providerInfo);
        Map params  = providerInfo.getParams();
        mPlacementId= (String)params.get("placement_id");
        mAppKey = (String) params.get("sdk_key");

        // Without an SDK key no SDK instance can be fetched, so load stops here and reports
        // failure instead of requesting an ad.
        if(TextUtils.isEmpty(mAppKey))
        {
            providerLoadFail(915,"sdk key cannot be empty");
            return;
        }

        // A missing placement id is only logged; show then uses the showAndRender overload without
        // a placement.
        if(TextUtils.isEmpty(mPlacementId))
        {
            Log.d(LOG_TAG,"placement id is null");
        }

        mAppLovinSdk  = AppLovinSdk.getInstance(mAppKey,new AppLovinSdkSettings(),context);
        // The raw context, not the application context, is kept because show casts it to Activity.
        mContext = context;


        // The result arrives later through mAdLoadListener; load itself returns at once.
        mAppLovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, mAdLoadListener);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void show()
    {
        try {
            // A new dialog is built on each call; if the cast or the show throws, the exception is
            // caught below and only printed, so no provider callback is sent.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(mAppLovinSdk, (Activity) mContext);
            interstitialAdDialog.setAdDisplayListener(mAdDisplayListener);
            interstitialAdDialog.setAdClickListener(mAdClickListener);
            if(TextUtils.isEmpty(mPlacementId)) {
                interstitialAdDialog.showAndRender(mInterstitialAd);
            }else
            {
                interstitialAdDialog.showAndRender(mInterstitialAd,mPlacementId);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
