/*
 * Exposes the built-in NativeAd through the mediation native-ad contract. load creates a NativeAd,
 * maps its click, impression, failure and loaded events to the provider callbacks, and starts
 * loading. The text getters, view builders, pause, resume and destroy all delegate to that one
 * instance. They need a completed load, and once destroy sets the field to null they need a new
 * load before use.
 */
package com.evlara.android.internalads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlara.android.AdImage;
import com.evlara.android.ImageDisplay;
import com.evlara.android.NativeAd;
import com.evlara.android.NativeAdListener;
import com.evlara.android.common.image.ImageLoader;
import com.evlara.android.mediation.NativeProviderAdapter;
import com.evlara.android.mediation.ProviderInfo;

public class InternalNativeAdAdapter extends NativeProviderAdapter {

    private NativeAd nativeAd;

    @Override
    public void load(Context context, ProviderInfo providerInfo) {
        super.load(context, providerInfo);
        nativeAd = new NativeAd(context);
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onClick() {
                providerOnClicked();
            }

            @Override
            public void onImpress() {
                providerOnImpress();
            }

            @Override
            public void onLoadFail(int code, String message) {
                providerLoadFail(code, message);
            }

            // The loaded ad passed in is not used; the getters read from the field created in
            // load.
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                providerLoadSuccess();
            }
        });
        nativeAd.load(providerInfo);
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }

    @Override
    public String getActionName() {
        return nativeAd.getActionName();
    }

    @Override
    public View createMain(Context context) {
        // The image view fills its parent, and FIT_XY stretches the main image to both dimensions
        // without keeping its aspect ratio.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView mainImageView = new ImageView(context);
        mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mainImageView.setLayoutParams(layoutParams);
        ImageDisplay.display(mainImageView, nativeAd.getMainImage().getUrl());
        return mainImageView;
    }

    @Override
    public void displayIcon(ImageView imageView) {
        AdImage.AdImageInfo iconImage = nativeAd.getIconImage();
        // Unlike the main image, the icon is fetched through the shared ImageLoader into the
        // caller's view.
        ImageLoader.getInstance().display(imageView, iconImage.getUrl());
    }

    @Override
    public void registerActionView(View actionView) {
        nativeAd.registerActionView(actionView);
    }

    @Override
    public void pause() {
        nativeAd.onPause();
    }

    @Override
    public void resume() {
        nativeAd.onResume();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
        nativeAd = null;
    }

    @Override
    public String getAdapterVersion() {
        return "2.1.0";
    }

    @Override
    public String getProviderSdkVersion() {
        return "2.1.0";
    }
}
