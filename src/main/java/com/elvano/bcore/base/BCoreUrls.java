/*
 * Builds backend endpoint urls by appending fixed paths to every base url listed in the config.
 * The config's order is kept so callers can try the urls as fallbacks. The array getters return
 * every candidate; the single-url getters return only the first.
 */
package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

import org.json.JSONArray;

/**
 * The backend's urls, built from the config's base urls ("urls"); each array holds one url per base
 * url, in the config's order.
 */
public class BCoreUrls {

    private static class InstanceImpl {
        private static final BCoreUrls mInstance = new BCoreUrls();
    }

    public static BCoreUrls getInstance() {
        return InstanceImpl.mInstance;
    }

    private BCoreUrls() {
    }

    /**
     * sp_url_type "2" (foreign) and "3" (foreign, Taiwan).
     */
    public boolean isForeign() {
        // Read on every call, with "0" as the default, so a missing key counts as not foreign. The
        // value is compared as text.
        String type = ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0");
        return "2".equals(type) || "3".equals(type);
    }

    private String[] urls(String path) {
        JSONArray bases = ConfigHandler.getInstance().getUrls();
        String[] urls = new String[bases.length()];
        for (int i = 0; i < urls.length; i++) {
            // Plain concatenation: base "x" and path "/notify" give "x/notify", with no slash
            // added or removed.
            urls[i] = bases.optString(i) + path;
        }
        return urls;
    }

    private String url(String path) {
        String[] urls = urls(path);
        // When no base urls are configured, the result is "" instead of null.
        return urls.length > 0 ? urls[0] : "";
    }

    public String[] getLoginVerifyUrls() {
        return urls("/login/verify");
    }

    public String[] getOrderIDUrls() {
        return urls("/order/id");
    }

    public String[] getOrderUrls() {
        return urls("/order/receipt");
    }

    public String getOrderUrl() {
        return url("/order/receipt");
    }

    public String getNotifyUrl() {
        return url("/notify");
    }

    public String[] getOtherUrls() {
        return urls("/other");
    }

    public String getOtherUrl() {
        return url("/other");
    }
}
