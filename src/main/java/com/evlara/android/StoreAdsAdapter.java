package com.evlara.android;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * What the wall's FeaturedAdapter and ListAdapter share: the ads, the click listener and the
 * binding of a row's icon, title and (where the row has one) description.
 */
abstract class StoreAdsAdapter extends RecyclerView.Adapter<StoreAdsAdapter.Holder> {

    final Context context;
    private final List ads;
    private StoreItemClickListener listener;

    StoreAdsAdapter(Context context, List ads) {
        this.context = context;
        this.ads = ads;
    }

    public void setOnItemClickListener(StoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        StoreAd ad = (StoreAd) ads.get(position);
        holder.title.setText(ad.getTitle());
        if (holder.description != null) {
            holder.description.setText(ad.getDescription());
        }
        ImageDisplay.display(holder.icon, ad.getIconUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition(), StoreAdsAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final TextView description;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(StoreResources.ViewIds.itemIcon);
            title = itemView.findViewById(StoreResources.ViewIds.itemTitle);
            description = itemView.findViewById(StoreResources.ViewIds.itemDescription);
        }
    }
}
