/*
 * Connects the shared Vungle SDK wrapper to the mediation rewarded-video contract. load reads
 * app_id and an optional user_id, registers vungleListener with the process-wide VungleManager
 * under the id "video", and reports success either at once or after the manager signals a playable
 * ad. show plays an incentivized ad tagged "video", so the manager routes start and end events
 * back to this listener. Each event is re-posted to the main looper before the provider callbacks
 * run, and a completed view yields a fixed reward.
 */
package com.evlara.android.adapter.vungle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlara.android.VideoReward;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;
import com.vungle.publisher.AdConfig;

import java.util.Map;

public class VideoAdapter extends VideoProviderAdapter {

    private final String ID = "video";
    private VungleManager mVungleManager;
    private Handler mMainThreadHandler;
    private String mUserId;

    public VideoAdapter() {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public final VungleListener vungleListener = new VungleListener() {
        @Override
        void onAdAvailable() {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerLoadSuccess();
                }
            });
        }

        @Override
        void onAdUnAvailable(final String reason) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerLoadFail(916, reason);
                }
            });
        }

        @Override
        void onAdStart() {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerShowSuccess();
                    providerOnVideoStart();
                }
            });
        }

        // On end the order is close, then the reward, then a click if the call to action was
        // tapped. The reward is given only for a successful view and is always amount 1 of type
        // "vungle".
        @Override
        void onAdEnd(final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerOnClose();
                    if(wasSuccessfulView) {
                        provideronVideoReward(new VideoReward() {
                            @Override
                            public int getAmount() {
                                return 1;
                            }

                            @Override
                            public String getType() {
                                return "vungle";
                            }
                        });
                    }
                    if(wasCallToActionClicked) {
                        providerOnClick();
                    }
                }
            });
        }
    };

    @Override
    public void load(Context context, final ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        Map params = providerInfo.getParams();
        String appId = (String) params.get("app_id");
        if(TextUtils.isEmpty(appId)) {
            providerLoadFail(915, "cannot get app id");
        } else {
            // user_id may be absent. It is kept only to tag the incentivized play in show.
            mUserId = (String) params.get("user_id");
            mVungleManager = VungleManager.getInstance(appId, context);
            mVungleManager.addListener(ID, vungleListener);
            // Posting keeps success asynchronous and on the main thread. When no ad is ready,
            // waitForAd makes the manager call onAdAvailable once an ad becomes playable.
            if(mVungleManager.isAdPlayable()) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        providerLoadSuccess();
                    }
                });
            } else {
                vungleListener.waitForAd();
            }
        }
    }

    @Override
    public void show() {
        // Needs a prior load with a non-empty app_id to set mVungleManager. The user id is
        // attached only when non-empty, so with no user_id the ad plays without one.
        AdConfig adConfig = new AdConfig();
        adConfig.setIncentivized(true);
        if(!TextUtils.isEmpty(mUserId)) {
            adConfig.setIncentivizedUserId(mUserId);
        }
        mVungleManager.playAd(adConfig, ID);
    }

    @Override
    public void pause() {
        if(mVungleManager != null) {
            mVungleManager.onPause();
        }
    }

    @Override
    public void resume() {
        if(mVungleManager != null) {
            mVungleManager.onResume();
        }
    }

    @Override
    public void destroy() {
        // Unregisters whichever listener is stored under "video" in the shared manager. The SDK
        // itself stays initialized for other adapters.
        if(mVungleManager != null) {
            mVungleManager.removeListener(ID);
        }
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.1";
    }

    @Override
    public String getProviderSdkVersion() {
        return "4.0.3";
    }
}
