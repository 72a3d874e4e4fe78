package com.elvano.bcore.module.stat;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own events (OpenGame, Login, ...), posted to the backend's "other" url with the game
 * data of the event.
 */
public class StatsInternal {

    private static class InstanceImpl {
        private static final StatsInternal mInstance = new StatsInternal();
    }

    public static StatsInternal getInstance() {
        return InstanceImpl.mInstance;
    }

    private StatsInternal() {
    }

    public void report(String event, String desc, String value, Map<String, String> data) {
        Map<String, String> params = new HashMap<String, String>();
        if (data != null) {
            params.putAll(data);
        }
        params.put("event_id", event);
        params.put("desc", desc);
        params.put("value", value);
        BCoreLog.d("stats internal: " + event);
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, BCoreUrls.getInstance().getOtherUrls(), params,
                new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String result) {
                        BCoreLog.v("stats internal result: " + result);
                    }
                });
    }
}
