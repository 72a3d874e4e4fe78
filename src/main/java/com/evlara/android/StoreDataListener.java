package com.evlara.android;

import java.util.List;

public interface StoreDataListener {

    /**
     * Answers of StoreDataPresenter.requestAds(), on the main thread: onInitRequestStart, then
     * onInitRequestFinished, then onAdListLoaded(list) and onAdLoaded(first ad), or onLoadFailed.
     */
    interface DataCallback {

        void onAdLoaded(StoreAd ad);

        void onInitRequestStart();

        void onInitRequestFinished();

        void onLoadFailed(AdError error);

        void onAdListLoaded(List list);
    }
}
