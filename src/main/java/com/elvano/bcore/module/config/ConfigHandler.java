package com.elvano.bcore.module.config;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's settings, read from the asset bcore_config.json: the game keys, the backend base
 * urls ("urls") and the modules with their own configs ("modules").
 */
public class ConfigHandler {

    private static final String CONFIG_FILE = "bcore_config.json";

    private static class InstanceImpl {
        private static final ConfigHandler mInstance = new ConfigHandler();
    }

    public static ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private JSONObject mConfig = new JSONObject();

    private ConfigHandler() {
    }

    /**
     * Reads the config asset; a missing or broken file leaves an empty config.
     */
    public void load(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            mConfig = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            BCoreLog.e("config file " + CONFIG_FILE + " unreadable: " + e);
            mConfig = new JSONObject();
        }
    }

    /**
     * The value of a top-level key, or def when the key is absent.
     */
    public String getConfigInfo(String key, String def) {
        return mConfig.has(key) ? mConfig.optString(key) : def;
    }

    /**
     * The value of the key given under "key", or "" when absent.
     */
    public String getValue(Map<String, Object> params) {
        return getConfigInfo(StringUtil.toString(params.get("key")), "");
    }

    public JSONArray getModules() {
        JSONArray modules = mConfig.optJSONArray("modules");
        return modules == null ? new JSONArray() : modules;
    }

    public JSONArray getUrls() {
        JSONArray urls = mConfig.optJSONArray("urls");
        return urls == null ? new JSONArray() : urls;
    }
}
