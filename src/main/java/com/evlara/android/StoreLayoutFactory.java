package com.evlara.android;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the wall's views in code, with the ids of StoreResources.ViewIds: a toolbar with title
 * and close, then a scrolling page with the header (banner, featured row, "more" bar), the list,
 * and the empty view with its back button.
 */
public class StoreLayoutFactory {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    public static ViewGroup createLayout(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        Toolbar toolbar = new Toolbar(activity);
        toolbar.setId(StoreResources.ViewIds.toolbar);
        toolbar.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        TextView title = text(activity, StoreResources.ViewIds.toolbarTitle, "", Color.WHITE, 18);
        toolbar.addView(title, new Toolbar.LayoutParams(WRAP, WRAP, Gravity.START | Gravity.CENTER_VERTICAL));
        TextView close = text(activity, StoreResources.ViewIds.toolbarClose, "CLOSE", Color.WHITE, 14);
        int pad = DensityUtils.dpToPx(activity, 12);
        close.setPadding(pad, pad, pad, pad);
        toolbar.addView(close, new Toolbar.LayoutParams(WRAP, WRAP, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(toolbar, new LinearLayout.LayoutParams(MATCH, DensityUtils.dpToPx(activity, 56)));

        ScrollView scroll = new ScrollView(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(page, new FrameLayout.LayoutParams(MATCH, WRAP));
        root.addView(scroll, new LinearLayout.LayoutParams(MATCH, 0, 1));

        FrameLayout bannerFrame = new FrameLayout(activity);
        bannerFrame.setId(StoreResources.ViewIds.bannerFrame);
        LinearLayout headerLayout = new LinearLayout(activity);
        headerLayout.setId(StoreResources.ViewIds.headerLayout);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        bannerFrame.addView(headerLayout, new FrameLayout.LayoutParams(MATCH, WRAP));
        page.addView(bannerFrame, new LinearLayout.LayoutParams(MATCH, WRAP));

        FrameLayout bannerWrapper = new FrameLayout(activity);
        bannerWrapper.setId(StoreResources.ViewIds.bannerWrapper);
        bannerWrapper.setVisibility(View.GONE);
        RelativeLayout bannerContainer = new RelativeLayout(activity);
        bannerContainer.setId(StoreResources.ViewIds.bannerContainer);
        bannerWrapper.addView(bannerContainer, new FrameLayout.LayoutParams(MATCH, WRAP));
        View bannerClickArea = new View(activity);
        bannerClickArea.setId(StoreResources.ViewIds.bannerClickArea);
        bannerWrapper.addView(bannerClickArea, new FrameLayout.LayoutParams(MATCH, MATCH));
        headerLayout.addView(bannerWrapper, new LinearLayout.LayoutParams(MATCH, WRAP));

        RecyclerView featuredList = new RecyclerView(activity);
        featuredList.setId(StoreResources.ViewIds.featuredList);
        headerLayout.addView(featuredList, new LinearLayout.LayoutParams(MATCH, WRAP));

        TextView moreBar = text(activity, StoreResources.ViewIds.moreBar, "MORE", Color.rgb(0x21, 0x21, 0x21), 16);
        moreBar.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        moreBar.setPadding(pad, pad / 2, pad, pad / 2);
        moreBar.setVisibility(View.GONE);
        headerLayout.addView(moreBar, new LinearLayout.LayoutParams(MATCH, WRAP));

        RecyclerView adList = new RecyclerView(activity);
        adList.setId(StoreResources.ViewIds.adList);
        page.addView(adList, new LinearLayout.LayoutParams(MATCH, WRAP));

        RelativeLayout emptyView = new RelativeLayout(activity);
        emptyView.setId(StoreResources.ViewIds.emptyView);
        TextView back = text(activity, StoreResources.ViewIds.backButton, "BACK", Color.rgb(0x21, 0x21, 0x21), 16);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(WRAP, WRAP);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.addView(back, backParams);
        page.addView(emptyView, new LinearLayout.LayoutParams(MATCH, WRAP));

        return root;
    }

    private static TextView text(Activity activity, int id, String value, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }
}
