/*
 * Builds the featured row's item views in code for the StoreAdsAdapter base: a vertical, centered
 * LinearLayout with 8 dp padding, a 64 dp square icon and a one-line dark title. The icon and
 * title carry the StoreResources item ids so they can be found by id.
 */
package com.evlara.android;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The wall's horizontal featured row: each ad as its icon over its title.
 */
public class FeaturedAdapter extends StoreAdsAdapter {

    public FeaturedAdapter(Context context, List ads) {
        super(context, ads);
    }

    /**
     * Every item gets the same layout; viewType is not used.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // At density 2.75, 8 dp is 22 px on each side.
        int pad = DensityUtils.dpToPx(context, 8);
        item.setPadding(pad, pad, pad, pad);
        int iconSize = DensityUtils.dpToPx(context, 64);
        ImageView icon = new ImageView(context);
        icon.setId(StoreResources.ViewIds.itemIcon);
        item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setId(StoreResources.ViewIds.itemTitle);
        title.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        title.setSingleLine(true);
        item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView item roots need RecyclerView.LayoutParams; wrap content sizes the item to
        // its icon and title.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(item);
    }
}
