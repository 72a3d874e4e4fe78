/*
 * Connects the shared Vungle SDK wrapper to the mediation interstitial contract. load gets the
 * process-wide VungleManager for the configured app id and registers vungleListener under the id
 * "interstitial". It then reports success at once, or marks the listener as waiting until the
 * manager announces a playable ad. Each SDK event is re-posted to the main looper before the
 * matching provider callback runs, so those callbacks run on the main thread. show, pause, resume
 * and destroy all act on that same manager, and destroy only unregisters the listener, leaving the
 * shared SDK initialized.
 */
package com.evlara.android.adapter.vungle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlara.android.mediation.InterstitialProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;

public class InterstitialAdapter extends InterstitialProviderAdapter {

    private final String ID = "interstitial";
    private VungleManager mVungleManager;
    private Handler mMainThreadHandler;

    public InterstitialAdapter() {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Receives the SDK events that VungleManager routes here. wasSuccessfulView is not used for
     * interstitials, and on end the close is reported before any click.
     */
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
                }
            });
        }

        @Override
        void onAdEnd(boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    providerOnClose();
                    if(wasCallToActionClicked) {
                        providerOnClicked();
                    }
                }
            });
        }
    };

    @Override
    public void load(Context context, final ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        // A missing or empty app_id fails the load with code 915 and leaves mVungleManager unset,
        // so pause, resume and destroy do nothing.
        String appId = providerInfo.getParams().get("app_id");
        if(TextUtils.isEmpty(appId)) {
            providerLoadFail(915, "cannot get app id");
        } else {
            mVungleManager = VungleManager.getInstance(appId, context);
            mVungleManager.addListener(ID, vungleListener);
            // Success is posted even when an ad is already playable, so it arrives on the main
            // thread after load returns. Otherwise waitForAd lets the manager's playable-changed
            // event report success once.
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
        // Needs a prior load with a non-empty app_id, since mVungleManager is only set there.
        mVungleManager.playAd(ID);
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
