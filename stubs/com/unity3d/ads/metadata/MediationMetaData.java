/*
 * Stand-in for the Unity Ads SDK's mediation metadata (not the ad service): values a mediation
 * layer sets; only commit() hands them on, into the process-wide committed values. The stand-in
 * network (UnityAds) does not read them.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MediationMetaData {
    /** Every value committed so far, by key (name, version, ordinal). */
    public static final Map<String, Object> committed = new HashMap<String, Object>();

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
        committed.putAll(values);
    }
}
