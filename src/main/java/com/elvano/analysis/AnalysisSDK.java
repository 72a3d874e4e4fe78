/*
 * Builds a JSON snapshot of the device for analytics and hands it out as text from one lazily
 * created instance. getDeviceInfo collects each field from the Tools helpers into the framework
 * JSONObject and returns its toString. The context is only passed on to the helpers that take one.
 */
package com.elvano.analysis;

import android.content.Context;

import com.elvano.analysis.internal.Tools;

import com.elvano.android.framework.json.JSONObject;

public class AnalysisSDK {

    /**
     * Holder class: the JVM creates mInstance on the first call to getInstance, so creation is
     * lazy and happens once without locking.
     */
    private static class InstanceImpl {
        private static final AnalysisSDK mInstance = new AnalysisSDK();
    }

    private AnalysisSDK() {
    }

    public static AnalysisSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @return json串
     */
    public String getDeviceInfo(Context context) {
        // Each key is a fixed field name. The framework put turns a rejected value, such as a
        // non-finite number, into an IllegalArgumentException instead of a checked JSONException.
        JSONObject json = new JSONObject();
        json.put("version", Tools.getVersionName(context));
        json.put("resolution", Tools.getResolution(context));
        json.put("device_id", Tools.getDeviceId(context));
        json.put("net_operator", Tools.getNetOperator(context));
        json.put("net_type", Tools.getNetworkType(context));
        json.put("os", Tools.getAndroidVerion());
        json.put("language", Tools.getLanguage());
        json.put("model", Tools.getBrand());
        json.put("factory", Tools.getFactory());
        json.put("is_notify", Tools.isNotificationEnabled(context));
        json.put("total_disk_size", Tools.getRomTotalSize(context));
        json.put("available_disk_size", Tools.getRomAvailableSize(context));
        json.put("battery_remain", Tools.getBattery());
        json.put("is_vpn", Tools.isVpnUsed());
        return json.toString();
    }
}
