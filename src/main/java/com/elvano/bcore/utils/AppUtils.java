/*
 * Reads the channel id from the loaded config, "0" when absent, and the device fields through
 * StatsExternal.
 */
package com.elvano.bcore.utils;

import android.content.Context;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsExternal;

public class AppUtils {

    /**
     * The config's channel_id, "0" when absent.
     */
    public static String getChannelId() {
        return ConfigHandler.getInstance().getConfigInfo("channel_id", "0");
    }

    /**
     * The context is ignored; the answer comes from the config alone.
     */
    public static String getChannelId(Context context) {
        return getChannelId();
    }

    /**
     * The device fields as JSON text.
     */
    public static String getDeviceData() {
        return StatsExternal.getInstance().getDeviceInfo(null);
    }
}
