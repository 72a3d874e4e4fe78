package com.evlara.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK entry: keeps the app id and secret and the ad server's base URL, which is the app's setting
 * "server_url" in the asset evlara.properties.
 */
public class EvlaraSdk {

    private static final String CONFIG_ASSET = "evlara.properties";

    private static String sAppId;
    private static String sAppSecret;
    private static String sServerUrl;

    /**
     * A request about one placement: parse() reads the ad server's answer (code 0) off the main
     * thread, onAnswer() gets the result, or the error, on it.
     */
    abstract static class PlacementRequest<T> {
        abstract T parse(JSONObject answer) throws JSONException;

        abstract void onAnswer(T result, AdError error);
    }

    public static void init(Context context, String appId, String appSecret) {
        sAppId = appId;
        sAppSecret = appSecret;
        Properties config = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_ASSET);
            config.load(in);
            in.close();
        } catch (IOException e) {
            EvlaraLog.e("cannot read " + CONFIG_ASSET + ": " + e);
        }
        sServerUrl = config.getProperty("server_url");
    }

    public static void setDebugLogEnable(boolean enable) {
        EvlaraLog.sDebug = enable;
    }

    static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Posts the params, with the app id and secret, as form fields to the ad server's path and
     * returns the body. Blocks: call it off the main thread.
     */
    static String request(String path, Map<String, String> params) throws IOException {
        Map<String, String> fields = new HashMap<>(params);
        fields.put("app_id", sAppId);
        fields.put("app_secret", sAppSecret);
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        EvlaraLog.d("request " + sServerUrl + path + " " + params);
        HttpURLConnection connection = (HttpURLConnection) new URL(sServerUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Asks the ad server's path about the placement off the main thread and answers on it.
     */
    static <T> void requestPlacement(final String path, final String placementId, final PlacementRequest<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                AdError error = null;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("placement_id", placementId);
                    JSONObject answer = new JSONObject(request(path, params));
                    if (answer.optInt("code", -1) != 0) {
                        error = new AdError(answer.optInt("code", -1), answer.optString("message"));
                    } else {
                        result = callback.parse(answer);
                    }
                } catch (Exception e) {
                    error = new AdError(-1, "ad server request failed: " + e);
                }
                final T answerResult = result;
                final AdError answerError = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(answerResult, answerError);
                    }
                });
            }
        }).start();
    }
}
