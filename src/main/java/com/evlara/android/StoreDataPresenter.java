package com.evlara.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<StoreAd> ads = null;
                AdError error = null;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("placement_id", placementId);
                    JSONObject answer = new JSONObject(EvlaraSdk.request("/wall", params));
                    if (answer.optInt("code", -1) != 0) {
                        error = new AdError(answer.optInt("code", -1), answer.optString("message"));
                    } else {
                        ads = new ArrayList<>();
                        JSONArray list = answer.getJSONArray("ads");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject ad = list.getJSONObject(i);
                            ads.add(new StoreAd(ad.getString("id"), ad.optString("title"), ad.optString("description"),
                                    ad.optString("icon"), ad.optString("banner"), ad.optString("click_url")));
                        }
                    }
                } catch (Exception e) {
                    error = new AdError(-1, "ad server request failed: " + e);
                }
                final List<StoreAd> result = ads;
                final AdError resultError = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitRequestFinished();
                        if (resultError != null) {
                            callback.onLoadFailed(resultError);
                        } else {
                            callback.onAdListLoaded(result);
                            callback.onAdLoaded(result.get(0));
                        }
                    }
                });
            }
        }).start();
    }
}
