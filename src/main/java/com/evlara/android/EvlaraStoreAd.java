/*
 * Loads a list of store ads for one placement through StoreDataPresenter into a static list, and
 * opens StoreActivity to show them. The static flags isRequesting and isShowing are shared by
 * every instance. The first blocks a new load until the current one reports success or failure.
 * The second blocks a second show until recycle clears it. The expected order is setAdListener,
 * then load, then wait for onLoadSuccess, then check isReady, then show. StoreActivity reads
 * adList directly and calls recycle when it is destroyed, so after each show a new load is needed.
 */
package com.evlara.android;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EvlaraStoreAd {

    private String placementId;
    /**
     * Set to the application context in the constructor, so this object does not keep an Activity
     * alive; onDestroy clears it.
     */
    private Context mContext;
    private StoreAdLoadListener mAdLoadListener;
    private static boolean isRequesting = false;
    private StoreDataPresenter mStoreDataPresenter;
    /**
     * Shared by all instances and read directly by StoreActivity; it is null until init or the
     * first list callback, and recycle and onDestroy set it back to null.
     */
    static List adList;
    public static boolean isShowing = false;

    /**
     * Created lazily by init and shared by every instance; onDestroy shuts it down and nulls it,
     * so the next load creates a new pool.
     */
    public static ExecutorService sTrackPool;

    public EvlaraStoreAd(Context context, String placementId) {
        this.mContext = context.getApplicationContext();
        this.placementId = placementId;
    }

    private void init() {

        if (sTrackPool == null) {
            sTrackPool = Executors.newCachedThreadPool();
        }

        if (adList == null) {
            adList = new LinkedList<>();
        }

        System.gc();
    }

    /**
     * Called from StoreActivity.onDestroy; resetting both flags lets a later load run and lets a
     * later show pass the isShowing check.
     */
    static void recycle() {


        if (adList != null) {
            adList.clear();
        }

        adList  = null;

        isRequesting = false;
        isShowing = false;

        System.gc();
    }

    public boolean isReady() {
        // Returns false while the wall is open, so a list that is still filled cannot be shown
        // twice.
        if (adList == null || adList.isEmpty() || isShowing) {
            return false;
        } else {
            return true;
        }
    }

    public void load() {
        // Because isRequesting is static, a load in flight on any instance silently ignores load
        // calls on every other instance until a success or failure callback clears it.
        if (isRequesting) {
            //Oops, donnot request repeatly
        } else {
            init();
            mStoreDataPresenter = new StoreDataPresenter(mContext, placementId, new StoreDataListener.DataCallback() {
                @Override
                public void onAdLoaded(StoreAd ad) {
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onLoadSuccess();
                    }

                    isRequesting = false;

                    if (adList != null && !adList.isEmpty()) {
                        // After success, the whole list is reported with type 0 under an id built
                        // from that list.
                        String reportId = StoreReporter.buildReportId(adList, true);
                        StoreReporter.report(mContext, adList, reportId, 0);
                    }
                }

                @Override
                public void onInitRequestStart() {

                }

                @Override
                public void onInitRequestFinished() {

                }

                @Override
                public void onLoadFailed(AdError error) {
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onLoadFailed(error);
                    }

                    isRequesting = false;

                }

                @Override
                public void onAdListLoaded(List list) {

                    // Replaces the contents instead of appending, so a repeated load does not
                    // duplicate ads in the shared list.
                    if (adList == null) {
                        adList = new LinkedList();
                    } else {
                        adList.clear();
                    }
                    adList.addAll(list);
                    if (null != adList && !adList.isEmpty()) {
                        StoreReporter.handleLoadedAds(mContext, adList);
                    }

                }
            });

            mStoreDataPresenter.requestAds();
            isRequesting = true;
            isShowing = false;
        }
    }

    public void onDestroy() {
        if (sTrackPool != null) {
            sTrackPool.shutdownNow();
        }
        mContext = null;
        placementId = null;
        mAdLoadListener = null;
        mStoreDataPresenter = null;
        adList = null;
        isRequesting = false;
        isShowing = false;
        sTrackPool = null;
        System.gc();
    }

    public void setAdListener(StoreAdLoadListener adListener) {
        this.mAdLoadListener = adListener;
    }

    public void show() {
        show("");
    }


    public void show(String title) {
        if (isShowing) {
            EvlaraLog.e("Wall only show once");
        } else if (!isReady()) {
            EvlaraLog.e("wall not ready");
        } else {
            isShowing = true;
            // mContext is an application context, which is why StoreActivity.startActivity adds
            // FLAG_ACTIVITY_NEW_TASK.
            StoreActivity.startActivity(mContext, title);
        }
    }
}
