/*
 * Stand-in for the AppLovin SDK's rewarded interstitial (not the ad service): preload fills one
 * ad through the SDK's ad service; show plays it to the end on the main looper: displayed,
 * playback began, reward verified (1 coin), playback ended fully watched, clicked, hidden.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.evlara.stub.MainLooperEvents;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private String userIdentifier;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        show(activity, null, rewardListener, playbackListener, displayListener, clickListener);
    }

    /**
     * Each show here fires every callback in one fixed order, a click and a fully watched video
     * included, with a reward of 1 coin and no user action; in the real SDK, clicks, rewards and
     * how much is watched depend on the user.
     */
    public void show(Activity activity, String placement,
                     final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener,
                     final AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        ad = null;
        final Map<String, String> reward = new HashMap<String, String>();
        reward.put("currency", "coins");
        reward.put("amount", "1");
        if (userIdentifier != null) {
            reward.put("user_id", userIdentifier);
        }
        MainLooperEvents.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(shown);
            }
        }, new Runnable() {
            @Override
            public void run() {
                playbackListener.videoPlaybackBegan(shown);
            }
        }, new Runnable() {
            @Override
            public void run() {
                rewardListener.userRewardVerified(shown, reward);
            }
        }, new Runnable() {
            @Override
            public void run() {
                playbackListener.videoPlaybackEnded(shown, 100, true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                clickListener.adClicked(shown);
            }
        }, new Runnable() {
            @Override
            public void run() {
                displayListener.adHidden(shown);
            }
        });
    }
}
