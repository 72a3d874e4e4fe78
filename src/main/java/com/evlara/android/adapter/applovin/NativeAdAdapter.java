/*
 * Adapts a single AppLovin native ad to the mediation layer's native contract. load fetches an SDK
 * instance by sdk_key and requests one native ad; the load listener, run on the main thread, keeps
 * the first ad, builds an ApplovinMediaView for it and reports success. After that, the getters,
 * displayIcon and registerActionView read from that ad, returning null or doing nothing while none
 * is held. createMain fires the impression postback, starts video and returns the media view, and
 * the postback listener tries autoplay again once that postback succeeds.
 */
package com.evlara.android.adapter.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.adapter.applovin.view.ApplovinMediaView;
import com.evlara.android.common.image.ImageLoader;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.List;
import java.util.Map;

public class NativeAdAdapter extends NativeProviderAdapter{
    private Context mContext;
    /**
     * Number of ads requested per load; only the first returned one is used.
     */
    private static final int AD_NUMS = 1;
    private Handler mMainThreadHandler;
    private AppLovinSdk mAppLovinSdk = null;
    private static final String LOG_TAG = "Applovin";
    private AppLovinNativeAd mAppLovinNativeAd;
    /**
     * Built only when an ad loads, from the context saved in load, so it stays null until then.
     */
    private ApplovinMediaView mApplovinMediaView;
    public NativeAdAdapter()
    {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public View createMain(Context context)
    {
        // A null context throws at once, before the empty-View fallback below would need it.
        if(context ==null)
        {
            throw new NullPointerException("context cannot be null");
        }

        // Before a successful load there is no ad, so an empty placeholder View is returned and no
        // impression is reported.
        if(mAppLovinNativeAd== null){
            return new View(context);
        }
        String impressionTrackingUrl = mAppLovinNativeAd.getImpressionTrackingUrl();

        // The impression URL is sent asynchronously; its result comes back through
        // mPostbackListener.
        mAppLovinSdk.getPostbackService().dispatchPostbackAsync(impressionTrackingUrl, mPostbackListener);

        if(mAppLovinNativeAd!= null) {
            if (mApplovinMediaView != null) {
                mApplovinMediaView.autoplayVideo();
            }
        }
        // The impression is reported to the mediation layer right away, without waiting for the
        // postback result.
        providerOnImpress();
        return mApplovinMediaView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void displayIcon(ImageView view)
    {
        if(mAppLovinNativeAd!= null) {

            String iconUrl = mAppLovinNativeAd.getIconUrl();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // ImageLoader fetches the icon by its URL into the given view.
            imageLoader.display(view, iconUrl);
        }
    }

    @Override
    public String getActionName() {

        if(mAppLovinNativeAd!= null)
         return mAppLovinNativeAd.getCtaText();

        return null;
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.3";
    }

    @Override
    public String getDescription() {
        if(mAppLovinNativeAd!= null)
        return mAppLovinNativeAd.getDescriptionText();

        return null;
    }

    @Override
    public String getProviderSdkVersion() {
        return "7.2.0";
    }

    @Override
    public String getTitle()
    {
        if(mAppLovinNativeAd!= null)
        return mAppLovinNativeAd.getTitle();

        return null;
    }

    @Override
    public void load(Context context, ProviderInfo providerInfo)
    {
        super.load(context, providerInfo);
        // A null context returns silently after super.load, with no failure callback, unlike the
        // missing-key case below.
        if(context ==null) {
            return;
        }
        Map params  = providerInfo.getParams();
        String appKey= (String)params.get("sdk_key");
        if(TextUtils.isEmpty(appKey))
        {
            providerLoadFail(915,"sdk key cannot be empty");
            return;
        }

        mContext = context;
        // The application context goes to the SDK, while the raw context is kept for building the
        // media view.
        mAppLovinSdk = AppLovinSdk.getInstance(appKey, new AppLovinSdkSettings(),context.getApplicationContext());
        mAppLovinSdk.getNativeAdService().loadNativeAds(AD_NUMS,mNativeAdLoadListener);
    }

    @Override
    public void pause() {

    }

    @Override
    public void registerActionView(View view)
    {
        if(view != null && mAppLovinNativeAd!= null) {

            // The click is handled here: the ad's click target is opened from the clicked view's
            // context, then the click is reported.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   mAppLovinNativeAd.launchClickTarget(v.getContext());
                    providerOnClicked();
                }
            });
        }
    }


    @Override
    public void resume() {

    }

    AppLovinNativeAdLoadListener mNativeAdLoadListener = new AppLovinNativeAdLoadListener()
    {

        @Override
        public void onNativeAdsFailedToLoad(final int errorCode) {

            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerLoadFail(errorCode,"ad load fail");
                }
            });

        }

        @Override
        public void onNativeAdsLoaded(final List list)
        {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    // A null or empty list counts as a failed load even though the SDK took its
                    // success path.
                    if (list == null || list.isEmpty()) {
                        providerLoadFail(915,"no ad.");
                    } else {
                        mAppLovinNativeAd = (AppLovinNativeAd)list.get(0);
                        // Each successful load replaces both the ad and its media view.
                        mApplovinMediaView = new ApplovinMediaView(mContext);
                        mApplovinMediaView.setUpView(mAppLovinSdk,mAppLovinNativeAd);

                        providerLoadSuccess();
                    }
                }
            });

        }
    };



    AppLovinPostbackListener mPostbackListener = new AppLovinPostbackListener() {
        @Override
        public void onPostbackSuccess(String url) {
            // Autoplay is started again once the impression postback succeeds.
            if(mApplovinMediaView!=null)
                mApplovinMediaView.autoplayVideo();
        }

        // A failed impression postback is not reported anywhere.
        @Override
        public void onPostbackFailure(String url, int errorCode) {

        }
    };



}
