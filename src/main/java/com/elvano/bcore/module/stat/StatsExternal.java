package com.elvano.bcore.module.stat;

import android.content.Context;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the game and of the plug-ins (the "stats" module's report) and the SDK's own
 * (StatsInternal), posted to the backend's "other" url, each value as text.
 */
public class StatsExternal {

    private static class InstanceImpl {
        private static final StatsExternal mInstance = new StatsExternal();
    }

    public static StatsExternal getInstance() {
        return InstanceImpl.mInstance;
    }

    /** The application, set by the stats module; used when no context is given. */
    Context mContext;

    private StatsExternal() {
    }

    public void report(Map<String, ? extends Object> event) {
        Map<String, String> params = new HashMap<String, String>();
        if (event != null) {
            for (Map.Entry<String, ? extends Object> entry : event.entrySet()) {
                params.put(entry.getKey(), StringUtil.toString(entry.getValue()));
            }
        }
        BCoreLog.d("stats external: " + params.get("event_id"));
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getOtherUrls(), params,
                new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String result) {
                        BCoreLog.v("stats external result: " + result);
                    }
                });
    }

    /**
     * The device fields as JSON text; a null context means the application's.
     */
    public String getDeviceInfo(Context context) {
        return AnalysisSDK.getInstance().getDeviceInfo(context != null ? context : mContext);
    }
}
