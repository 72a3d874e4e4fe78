/*
 * Looks up a config value in two places: first through SdkConfig, then, when that gives nothing
 * useful, through ConfigHandler using a one-entry params map keyed by "key".
 */
package com.selnovel.framework.data;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static class InstanceImpl {
        private static final PlatformConfig mInstance = new PlatformConfig();
    }

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    public String getData(String key, String defval) {
        // 先从SdkConfig中获取
        String data = SdkConfig.getInstance().getData(key, defval);
        BCoreLog.d("getData: " + key + ", " + data);
        // An empty result, or one equal to defval, counts as missing. For example, with defval
        // "0", SdkConfig returning "0" sends the lookup to ConfigHandler, and if that returns ""
        // the method returns "0".
        if (TextUtils.isEmpty(data) || data.equals(defval)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("key", key);

            // 从Config中获取
            data = ConfigHandler.getInstance().getValue(params);
            BCoreLog.d("ConfigHandler: " + key + ", " + data);

            // 如果为空,则赋值为默认值
            if (TextUtils.isEmpty(data)) {
                data = defval;
            }
        }

        return data;
    }


}
