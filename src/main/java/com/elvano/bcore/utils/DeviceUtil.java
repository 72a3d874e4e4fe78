package com.elvano.bcore.utils;

import android.content.Context;

import com.elvano.analysis.internal.Tools;

public class DeviceUtil {

    /**
     * "imei_androidid_0", as the analysis tools build it.
     */
    public static String getDeviceId(Context context) {
        return Tools.getDeviceId(context);
    }
}
