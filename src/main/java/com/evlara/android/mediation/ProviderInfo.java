package com.evlara.android.mediation;

import java.util.Map;

/**
 * One provider of a placement's waterfall, as the ad server sends it: the adapter class and the
 * params (keys, ids) that the adapter reads.
 */
public class ProviderInfo {

    private final String mClassName;
    private final Map<String, String> mParams;

    public ProviderInfo(String className, Map<String, String> params) {
        mClassName = className;
        mParams = params;
    }

    public String getClassName() {
        return mClassName;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
