package com.evlara.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A click on a row of FeaturedAdapter or ListAdapter, with the row's position in that adapter.
 */
public interface StoreItemClickListener {

    void onItemClick(View view, int position, RecyclerView.Adapter adapter);
}
