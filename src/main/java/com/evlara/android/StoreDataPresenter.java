package com.evlara.android;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server for a placement's wall ads off the main thread and answers the callback on
 * the main thread.
 */
public class StoreDataPresenter {

    private final String placementId;
    private final StoreDataListener.DataCallback callback;

    public StoreDataPresenter(Context context, String placementId, StoreDataListener.DataCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public void requestAds() {
        callback.onInitRequestStart();
        EvlaraSdk.requestPlacement("/wall", placementId, new EvlaraSdk.PlacementRequest<List<StoreAd>>() {
            @Override
            List<StoreAd> parse(JSONObject answer) throws JSONException {
                List<StoreAd> ads = new ArrayList<>();
                JSONArray list = answer.getJSONArray("ads");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ad = list.getJSONObject(i);
                    ads.add(new StoreAd(ad.getString("id"), ad.optString("title"), ad.optString("description"),
                            ad.optString("icon"), ad.optString("banner"), ad.optString("click_url")));
                }
                return ads;
            }

            @Override
            void onAnswer(List<StoreAd> ads, AdError error) {
                callback.onInitRequestFinished();
                if (error != null) {
                    callback.onLoadFailed(error);
                } else if (ads.isEmpty()) {
                    callback.onLoadFailed(new AdError(-1, "no ads for placement " + placementId));
                } else {
                    callback.onAdListLoaded(ads);
                    callback.onAdLoaded(ads.get(0));
                }
            }
        });
    }
}
