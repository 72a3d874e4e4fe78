package com.evlara.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from its URL off the main thread and sets it on the view on the main thread.
 * Loaded images are kept by URL, so preloaded ones show at once.
 */
public class ImageDisplay {

    private static final ExecutorService sPool = Executors.newFixedThreadPool(2);
    private static final Map<String, Bitmap> sCache = new HashMap<>();

    public static void display(final ImageView view, final String url) {
        view.setTag(url);
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                EvlaraSdk.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been bound to another ad meanwhile.
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the image, fetching it when it is not kept yet; null when it cannot be had. Blocks:
     * call it off the main thread.
     */
    static Bitmap load(String url) {
        synchronized (sCache) {
            if (sCache.containsKey(url)) {
                return sCache.get(url);
            }
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            EvlaraLog.e("cannot load image " + url + ": " + e);
        }
        if (bitmap != null) {
            synchronized (sCache) {
                sCache.put(url, bitmap);
            }
        }
        return bitmap;
    }
}
