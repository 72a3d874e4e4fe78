/*
 * Sends form-encoded GET or POST requests, either blocking through sendSync or on a new thread
 * through send, which posts the result to the main looper. sendSync encodes the params once and
 * then walks the url list. It returns the first HTTP 200 body and falls through to the next url on
 * any other status or any exception. An instance holds a cancel flag and the connection in flight,
 * and both are shared between the worker thread and cancelHttp. Once cancelled, an instance stays
 * cancelled, so further requests need a new instance.
 */
package com.elvano.bcore.base;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form requests to the backend. The urls are tried in order until one answers (HTTP 200); its body
 * is the result, "" when none answered.
 */
public class BCoreHttp {

    public enum BCoreHttpMethod {
        GET, POST
    }

    public interface BCoreHttpListener {
        /**
         * Runs on the main thread.
         */
        void onResult(String result);
    }

    /**
     * Set only by cancelHttp and never cleared. It is volatile so the worker thread and the main
     * thread see the change without locking.
     */
    private volatile boolean mCancel = false;
    /**
     * Latest connection opened by sendSync, kept so cancelHttp can disconnect it from another
     * thread. It is not cleared after a request ends.
     */
    private volatile HttpURLConnection mConnection;

    public void send(BCoreHttpMethod method, String url, Map<String, String> params, BCoreHttpListener listener) {
        send(method, new String[] { url }, null, params, listener);
    }

    public void send(BCoreHttpMethod method, String[] urls, Map<String, String> params, BCoreHttpListener listener) {
        send(method, urls, null, params, listener);
    }

    public void send(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params,
            BCoreHttpListener listener) {
        send(method, new String[] { url }, headers, params, listener);
    }

    /**
     * Sends off the main thread and hands the result to the listener on the main thread, unless
     * cancelHttp was called.
     */
    public void send(final BCoreHttpMethod method, final String[] urls, final Map<String, String> headers,
            final Map<String, String> params, final BCoreHttpListener listener) {
        // Each call starts its own thread. Parallel sends on one instance therefore share mCancel,
        // and mConnection points at whichever request opened last.
        new Thread() {
            @Override
            public void run() {
                final String result = sendSync(method, urls, headers, params);
                // The listener call is posted through a Handler on the main looper, so onResult
                // never runs on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel is checked again at delivery, so a cancel that arrives after the
                        // request finished still suppresses the callback.
                        if (!mCancel && listener != null) {
                            listener.onResult(result);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sends on the calling thread and returns the body of the first url that answers, else "".
     */
    public String sendSync(BCoreHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> params) {
        // A null url array gives "", the same as every url failing. An empty array also falls
        // through to the final return "".
        if (urls == null) {
            return "";
        }
        // Encoded once and reused for every url. Empty params give "", so GET leaves the url
        // unchanged and POST sends an empty body.
        String form = form(params);
        for (String url : urls) {
            if (mCancel) {
                break;
            }
            try {
                String target = url;
                if (method == BCoreHttpMethod.GET && form.length() > 0) {
                    // Example: url "x?a=1" with form "b=2" becomes "x?a=1&b=2", and url "x"
                    // becomes "x?b=2".
                    target = url + (url.contains("?") ? "&" : "?") + form;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                // Stored before any network work so cancelHttp can abort a connect or read in
                // progress. That disconnect then surfaces as an exception below, and the loop
                // stops at the mCancel check.
                mConnection = conn;
                // Timeouts are in milliseconds: a url that does not connect within 5 s is dropped,
                // and so is a read that gets no data for 10 s.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // Caller headers are set first, so the Content-Type set here replaces any caller
                // value of the same name.
                if (method == BCoreHttpMethod.POST) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                }
                // Only 200 counts as an answer; any other code, even 201 or 204, moves on to the
                // next url.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // Loops until read returns -1 at the end of the stream.
                    while ((n = in.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    return body.toString("UTF-8");
                }
                // The connection caches the response code, so this second call does not resend the
                // request.
                BCoreLog.w("http " + conn.getResponseCode() + ": " + url);
                conn.disconnect();
            } catch (Exception e) {
                // A bad url, a timeout, an I/O error or a disconnect by cancelHttp ends up here.
                // The error is logged only while BCoreLog is open, and the next url is tried.
                BCoreLog.w("http failed: " + url + ", " + e);
            }
        }
        // Reached when urls is empty, every url failed or a cancel broke the loop. Callers cannot
        // tell these cases from an empty 200 body.
        return "";
    }

    /**
     * Stops the request: no further url is tried and the listener is not called.
     */
    public void cancelHttp() {
        // The flag is set first so the loop stops before opening another url, even when no
        // connection is held yet.
        mCancel = true;
        // The field is read into a local once, so a concurrent write cannot change it between the
        // null check and the disconnect.
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Builds key=value pairs joined by '&', in the map's iteration order, with both sides
     * URL-encoded as UTF-8. A null value is sent as empty text, e.g. a="x y" and b=null give
     * "a=x+y&b=".
     */
    private static String form(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    BCoreLog.w("form: " + e);
                }
            }
        }
        return sb.toString();
    }
}
