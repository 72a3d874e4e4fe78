package com.evlara.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reports what the wall does with its ads to the ad server, and opens an ad. Report types: 0
 * loaded, 2 shown, 4 clicked, 11 wall opened.
 */
public class StoreReporter {

    /**
     * The ads' ids joined by commas; with unique, a random id is added so two reports of the same
     * list differ.
     */
    public static String buildReportId(List list, boolean unique) {
        StringBuilder id = new StringBuilder(ids(list));
        if (unique) {
            id.append(':').append(UUID.randomUUID());
        }
        return id.toString();
    }

    /**
     * Posts the report to the ad server's report endpoint on EvlaraStoreAd.sTrackPool.
     */
    public static void report(Context context, List list, final String reportId, final int type) {
        final String adIds = ids(list);
        EvlaraStoreAd.sTrackPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(type));
                params.put("report_id", reportId);
                params.put("ad_ids", adIds);
                try {
                    EvlaraSdk.request("/report", params);
                } catch (Exception e) {
                    EvlaraLog.e("report " + type + " failed: " + e);
                }
            }
        });
    }

    /**
     * Fetches the loaded ads' banners and icons on EvlaraStoreAd.sTrackPool, so the wall shows
     * them at once.
     */
    public static void handleLoadedAds(Context context, List list) {
        for (Object item : list) {
            final StoreAd ad = (StoreAd) item;
            EvlaraStoreAd.sTrackPool.execute(new Runnable() {
                @Override
                public void run() {
                    ImageDisplay.load(ad.getBanner().getUrl());
                    ImageDisplay.load(ad.getIconUrl());
                }
            });
        }
    }

    public static void openAd(Activity activity, StoreAd ad, StoreDialogCallback callback) {
        callback.onStart();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl())));
        } catch (ActivityNotFoundException e) {
            EvlaraLog.e("cannot open " + ad.getClickUrl() + ": " + e);
        }
        callback.onFinish();
    }

    private static String ids(List list) {
        StringBuilder ids = new StringBuilder();
        for (Object ad : list) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(((StoreAd) ad).getId());
        }
        return ids.toString();
    }
}
