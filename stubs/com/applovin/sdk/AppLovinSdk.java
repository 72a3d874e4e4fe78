/*
 * Stand-in for the AppLovin SDK's entry point (not the ad service): one instance per SDK key.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<String, AppLovinSdk>();

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        synchronized (instances) {
            AppLovinSdk sdk = instances.get(sdkKey);
            if (sdk == null) {
                sdk = new AppLovinSdk();
                instances.put(sdkKey, sdk);
            }
            return sdk;
        }
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
