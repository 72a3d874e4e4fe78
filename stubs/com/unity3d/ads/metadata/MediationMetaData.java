/*
 * Stand-in for the Unity Ads SDK's mediation metadata (not the ad service): values a mediation
 * layer sets, kept for the SDK once committed.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MediationMetaData {
    /** The committed values, as the SDK would read them. */
    static final Map<String, Object> committed = new HashMap<String, Object>();

    private final Map<String, Object> values = new HashMap<String, Object>();

    public MediationMetaData(Context context) {
    }

    public void setName(String name) {
        values.put("name", name);
    }

    public void setVersion(String version) {
        values.put("version", version);
    }

    public void setOrdinal(int ordinal) {
        values.put("ordinal", ordinal);
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }
}
