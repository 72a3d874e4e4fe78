/*
 * Singleton view over the configuration maps inherited from IData, where each outer key is an sdk
 * id and each inner map holds that sdk's settings, including a "jar_name" entry. Both lookups scan
 * the outer map in its iteration order and stop at the first inner map whose "jar_name" equals the
 * given name.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;

import com.selnovel.bcore.platform.internal.data.IData;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for public sdk configs
 * 
 */
public class PlatformConfig extends IData {

    // a singleton object use static map, and need always in memory
    private PlatformConfig() {}

    /**
     * Holder class, so the instance is created when getInstance first touches it, under the JVM's
     * class-initialization locking.
     */
    private static class InstanceImpl  {
        private final static PlatformConfig mInstance = new PlatformConfig();
    }

    /**
     * Get single instance.
     */
    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Returns the matching inner map, or a new empty map rather than null when the name is empty
     * or nothing matches.
     */
    public Map<String, String> getMapByName(String sdkname) {
        Map<String, String> sdkInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sdkname)) {
            Map<String, Map<String, String>> configMaps = this.getMaps();
            for (Map.Entry<String, Map<String, String>> entry : configMaps.entrySet()) {
                if (sdkname.equals(entry.getValue().get("jar_name"))) {
                    sdkInfo =  entry.getValue();
                    break;
                }
            }
        }
        return sdkInfo;
    }
    /**
     * Same scan as getMapByName, but returns the outer key of the match, or null when the name is
     * empty or unmatched.
     */
    public String getSdkIdByName(String sdkname) {
        String sdkid = null;
        if (!TextUtils.isEmpty(sdkname)) {
            Map<String, Map<String, String>> configMaps = this.getMaps();
            for (Map.Entry<String, Map<String, String>> entry : configMaps.entrySet()) {
                if (sdkname.equals(entry.getValue().get("jar_name"))) {
                    sdkid = entry.getKey();
                    break;
                }
            }
        }
        return sdkid;
    }
}
