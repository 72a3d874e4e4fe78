/*
 * Turns an SDK event into a flat string map and hands it to StatsExternal for sending.
 */
package com.elvano.bcore.module.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own events (OpenGame, Login, ...), sent through StatsExternal with the game data of
 * the event.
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
            // Caller data is copied first, so the fixed keys below win over any event_id, desc or
            // value in data. data itself is not changed.
            params.putAll(data);
        }
        params.put("event_id", event);
        params.put("desc", desc);
        params.put("value", value);
        StatsExternal.getInstance().report(params);
    }
}
