/*
 * Exposes the core library's device id lookup for a given Activity.
 */
package com.selnovel.framework.util;

import android.app.Activity;

public class DeviceUtil {

    public static String getDeviceID(Activity activity) {
        return com.elvano.bcore.utils.DeviceUtil.getDeviceId(activity);
    }
}
