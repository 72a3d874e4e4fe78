/*
 * Shows the ads held in EvlaraStoreAd.adList as a full-screen wall whose views StoreLayoutFactory
 * builds in code. onCreate creates the adapters and views, then splits the list into a header
 * banner, a featured row and a vertical list, and then reports the open and the shown ads. Any
 * exception in onCreate, including the RuntimeException for an empty list, ends in finish. A tap
 * on the banner or on an item reports a click for that single ad and passes it to
 * StoreReporter.openAd, which shows and hides a progress dialog through StoreDialogCallback.
 * onDestroy clears the local lists and calls EvlaraStoreAd.recycle, so the shared list is gone
 * once the wall closes.
 */
package com.evlara.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen ad wall that reads EvlaraStoreAd.adList directly. The first ad becomes the header
 * banner, up to seven go to a horizontal featured row, and the rest go to the vertical list.
 */
public class StoreActivity extends Activity implements View.OnClickListener, StoreItemClickListener {

    private RecyclerView featuredRecycler;
    private RecyclerView listRecycler;

    private StoreAd headerAd;

    private FeaturedAdapter featuredAdapter;
    private ListAdapter listAdapter;

    private List featuredAds;
    private List listAds;

    private FrameLayout bannerFrame;
    private RelativeLayout bannerContainer;//真正装banner图的容器
    private View bannerWrapper;
    private View bannerClickArea;
    private LinearLayout headerLayout;
    private View moreBar;

    private RelativeLayout emptyView;
    /**
     * initViews sets this to false, and it becomes true after the first populate, so onCreate
     * always populates the ads exactly once.
     */
    private boolean dataInitialized;

    private String title;
    private Dialog progressDialog;
    private ViewGroup rootView;
    private Toolbar toolbar;
    /**
     * Measured height of headerLayout, refreshed by measureHeader after the banner image is added.
     */
    private int headerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // requestFeature must run before any content is set, so it comes ahead of
            // super.onCreate and setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            if (getIntent() != null) {
                title = getIntent().getStringExtra("title");
            }

            if (TextUtils.isEmpty(title)) {
                title = "AD WALL";
            }

            rootView = StoreLayoutFactory.createLayout(this);
            setContentView(rootView);

            // The adapters must exist before initViews attaches them to the two RecyclerViews.
            initAdapters();
            initViews(rootView);

            if (!dataInitialized) {
                // populateAds sets headerAd, so setupBanner has to run after it.
                populateAds();
                //显示headerBanner banner 异步
                setupBanner(headerAd);
                measureHeader();
                dataInitialized = true;
            }

            // Both report methods throw RuntimeException on a null or empty list; the catch below
            // turns that into finish.
            reportStoreOpen();
            reportAdsShown ();

        } catch (Exception e) {
            EvlaraLog.d("cannot preform StoreActivity");
            finish();
        }
    }

    /**
     * For a null ad it returns before setting a listener or showing the wrapper. Otherwise it
     * wires the click area, makes the wrapper visible and puts an image 150 dp tall, centred and
     * stretched with FIT_XY, into bannerContainer, replacing any earlier child.
     */
    private void setupBanner(StoreAd ad) {

        if (ad == null) {
            return;
        } else {

            bannerClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList list = new ArrayList();
                    list.add(ad);
                    // The banner click is reported with type 4 and the ad's id as the report id,
                    // the same way onItemClick reports list taps.
                    StoreReporter.report(StoreActivity.this, list, ad.getId(), 4);
                    StoreReporter.openAd(StoreActivity.this, ad, new StoreDialogCallback() {
                        @Override
                        public void onFinish() {
                            dismissDialog(progressDialog);
                        }

                        @Override
                        public void onStart() {
                            showDialog(progressDialog);
                        }
                    });
                }
            });
        }

        // Converting from dp keeps the banner the same physical height across screen densities.
        int bannerWrapperHeight = DensityUtils.dpToPx(this, 150);
        if (bannerWrapper != null)
            bannerWrapper.setVisibility(View.VISIBLE);

        if (ad == null || bannerContainer == null) {
            return;
        } else {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageDisplay.display(img, ad.getBanner().getUrl());
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerWrapperHeight);
            bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(bannerParams);
            bannerContainer.removeAllViews();
            bannerContainer.addView(img);
            measureHeader();
        }

    }

    private void measureHeader() {
        // UNSPECIFIED specs let the header report its natural height whatever the parent size is.
        bannerFrame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
    }

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("title", title);
        // Starting an activity from a non-activity context, such as the application context
        // EvlaraStoreAd holds, requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initViews(View root) {

        bannerFrame = root.findViewById(StoreResources.ViewIds.bannerFrame);
        headerLayout = root.findViewById(StoreResources.ViewIds.headerLayout);
        bannerWrapper = root.findViewById(StoreResources.ViewIds.bannerWrapper);
        bannerContainer = root.findViewById(StoreResources.ViewIds.bannerContainer);
        bannerClickArea = root.findViewById(StoreResources.ViewIds.bannerClickArea);
        View backBtn = root.findViewById(StoreResources.ViewIds.backButton);
        backBtn.setOnClickListener(this);

        featuredRecycler = root.findViewById(StoreResources.ViewIds.featuredList);
        featuredRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        featuredRecycler.setAdapter(featuredAdapter);

        listRecycler = root.findViewById(StoreResources.ViewIds.adList);
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        listRecycler.setAdapter(listAdapter);

        // Turns off nested scrolling for both lists, so they do not drive a nested-scrolling
        // parent's scroll.
        listRecycler.setNestedScrollingEnabled(false);
        featuredRecycler.setNestedScrollingEnabled(false);
        dataInitialized = false;

        emptyView = root.findViewById(StoreResources.ViewIds.emptyView);
        emptyView.setVisibility(View.GONE);
        toolbar = root.findViewById(StoreResources.ViewIds.toolbar);
        toolbar.findViewById(StoreResources.ViewIds.toolbarClose).setOnClickListener(this);

        TextView headTitle = toolbar.findViewById(StoreResources.ViewIds.toolbarTitle);
        headTitle.setText(title);

        moreBar = root.findViewById(StoreResources.ViewIds.moreBar);

        // Created once here and reused by showDialog and dismissDialog for every ad that is
        // opened.
        progressDialog = generateDialog(this);

    }

    private void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.show();
            // The spinner is set as content after show(), and a new ProgressBar is built on each
            // call.
            ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(bar, params);
        }
    }

    public ProgressDialog generateDialog(Activity root) {
        ProgressDialog dialog = new ProgressDialog(root);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reports every ad in the shared list with type 2 under a report id built from the list.
     */
    private void reportAdsShown() {

        List currentAds = EvlaraStoreAd.adList;
        if (currentAds == null || currentAds.isEmpty()) {
            throw new RuntimeException("list empty");
        }

        String reportId = StoreReporter.buildReportId(currentAds, true);
        StoreReporter.report(this, currentAds, reportId, 2);
    }

    private void reportStoreOpen() {
        List currentAds = EvlaraStoreAd.adList;

        if (currentAds == null || currentAds.isEmpty()) {
            throw new RuntimeException("list empty");
        }

        // Reports the store open with a null report id and type 11.
        StoreReporter.report(this, currentAds, null, 11);
    }


    /**
     * Worked example: with 5 ads, index 0 becomes the header, indices 1 to 4 go to the vertical
     * list, the featured row stays empty and moreBar is hidden. With 12 ads, index 0 is the
     * header, subList(1, 8) puts indices 1 to 7 (seven ads) in the featured row, indices 8 to 11
     * go to the list, and moreBar is shown.
     */
    private void populateAds() {

        featuredAds.clear();
        listAds.clear();

        List currentAds = EvlaraStoreAd.adList;

        if (currentAds == null || currentAds.isEmpty()) {
            return;
        }

        try {
            if (currentAds.size() <= 7) {
                //推荐中一个作为Banner
                headerAd = (StoreAd) currentAds.get(0);
                listAds.addAll(currentAds.subList(1, currentAds.size()));
                moreBar.setVisibility(View.GONE);
            } else {
                headerAd = (StoreAd) currentAds.get(0);
                moreBar.setVisibility(View.VISIBLE);
                featuredAds.addAll(currentAds.subList(1, 8));
                listAds.addAll(currentAds.subList(8, currentAds.size()));
            }
        } catch (Exception e) {
        } finally {
            // Any exception during the split is swallowed, and this finally block still refreshes
            // both adapters with whatever was added.
            featuredAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapters() {
        featuredAds = new ArrayList<>();
        listAds = new ArrayList<>();
        featuredAdapter = new FeaturedAdapter(this, featuredAds);
        listAdapter = new ListAdapter(this, listAds);
        listAdapter.setOnItemClickListener(this);
        featuredAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == StoreResources.ViewIds.backButton || id == StoreResources.ViewIds.toolbarClose) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress dialog whenever the activity pauses, for example when openAd moves
        // the user away, so it is not left on screen.
        dismissDialog(progressDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        featuredAds.clear();
        listAds.clear();
        featuredAds = null;
        listAds = null;
        // recycle clears the shared static list and flags, so the same loaded ads cannot be shown
        // again and the host must call load again.
        EvlaraStoreAd.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.Adapter adapter) {
        // position indexes into the list that backs the adapter that raised the click; any other
        // adapter type leaves adapterAd null and the tap does nothing.
        StoreAd adapterAd = null;
        if (adapter instanceof ListAdapter) {
            adapterAd = (StoreAd) listAds.get(position);
        } else if (adapter instanceof FeaturedAdapter) {
            adapterAd = (StoreAd) featuredAds.get(position);
        }

        if (null != adapterAd) {
            List list = new ArrayList();
            list.add(adapterAd);
            StoreReporter.report(this, list, adapterAd.getId(), 4);
            StoreReporter.openAd(StoreActivity.this, adapterAd, new StoreDialogCallback() {
                @Override
                public void onFinish() {
                    dismissDialog(progressDialog);
                }

                @Override
                public void onStart() {
                    showDialog(progressDialog);
                }
            });
        }
    }
}
