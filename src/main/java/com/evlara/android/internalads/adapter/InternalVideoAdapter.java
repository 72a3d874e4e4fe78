/*
 * Runs the built-in VideoAd as a mediation rewarded video. load keeps the ProviderInfo, creates
 * the VideoAd with videoAdListener, applies an optional Volume parameter and starts loading. The
 * listener maps VideoAd events to provider callbacks and reports shows and clicks to VideoAd
 * first. On reward it builds the reward from a JSON string stored under Constants.REWARD_PARAM_KEY
 * in the provider parameters. It falls back to a null reward when the stored info or the string is
 * missing, or when parsing fails.
 */
package com.evlara.android.internalads.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evlara.android.Constants;
import com.evlara.android.JsonUtil;
import com.evlara.android.VideoAd;
import com.evlara.android.VideoAdEvents;
import com.evlara.android.VideoReward;
import com.evlara.android.mediation.ProviderInfo;
import com.evlara.android.mediation.VideoProviderAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalVideoAdapter extends VideoProviderAdapter {

    private VideoAd videoAd;
    /**
     * Kept from the latest load so onReward can read the reward configuration later.
     */
    private ProviderInfo providerInfo;

    @Override
    public void load(Context context, final ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        this.providerInfo = providerInfo;
        videoAd = new VideoAd(context, videoAdListener);
        // An absent or empty Volume leaves VideoAd's own volume. A value such as "0.5" sets 0.5,
        // and a value that cannot be parsed sets -1.
        if(!TextUtils.isEmpty(providerInfo.getParams().get("Volume"))) {
            try {
                float volume = Float.valueOf(providerInfo.getParams().get("Volume"));
                videoAd.setVolume(volume);
            } catch (Exception e) {
                videoAd.setVolume(-1);
            }
        }
        videoAd.load(providerInfo);
    }

    @Override
    public void show() {
        if(videoAd != null) {
            videoAd.show();
        }
    }

    private VideoAdEvents.VideoAdListener videoAdListener = new VideoAdEvents.VideoAdListener() {
        @Override
        public void onLoadSuccess() {
            providerLoadSuccess();
        }

        @Override
        public void onLoadFail(int code, String message) {
            providerLoadFail(code, message);
        }

        @Override
        public void onVideoStart() {
            // The show is reported to VideoAd before the provider is told of the show and the
            // video start.
            videoAd.reportShow();
            providerShowSuccess();
            providerOnVideoStart();
        }

        @Override
        public void onClick() {
            // Clicks are likewise reported to VideoAd before providerOnClick.
            videoAd.reportClick();
            providerOnClick();
        }

        @Override
        public void onClose() {
            providerOnClose();
        }

        @Override
        public void onReward() {
            // With no stored ProviderInfo there is no configuration to read, so a null reward is
            // delivered rather than no reward callback.
            if(providerInfo == null) {
                provideronVideoReward(null);
                return;
            }
            String rewardString = providerInfo.getParams().get(Constants.REWARD_PARAM_KEY);
            // A missing reward entry in the parameters also gives a null reward.
            if(rewardString == null) {
                provideronVideoReward(null);
            } else {
                try {
                    JSONObject rewardJsonObject = new JSONObject(rewardString);
                    // Missing fields default to type "Coins" and amount "0".
                    // {"type":"Gems","amount":"5"} gives Gems×5, and {} gives Coins×0. A
                    // non-numeric amount gives a null reward, as a config that is not JSON does.
                    String type = JsonUtil.getString(rewardJsonObject, "type", "Coins");
                    String amount = JsonUtil.getString(rewardJsonObject, "amount", "0");
                    provideronVideoReward(new SimpleVideoReward(type, Integer.parseInt(amount)));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    provideronVideoReward(null);
                }
            }

        }
    };

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if(videoAd != null) {
            videoAd.destroy();
        }
    }

    @Override
    public String getAdapterVersion() {
        return "2.1.0";
    }

    @Override
    public String getProviderSdkVersion() {
        return "2.1.0";
    }

    /**
     * Immutable pair of type and amount, built from the parsed reward configuration.
     */
    private class SimpleVideoReward implements VideoReward {

        private String type;
        private int amount;

        public SimpleVideoReward(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        @Override
        public int getAmount() {
            return amount;
        }

        @Override
        public String getType() {
            return type;
        }
    }
}
