/*
 * Singleton module that gives StatsExternal the application context at attach. It answers only the
 * "report" function, sending the call's map as an event.
 */
package com.elvano.bcore.module.stat;

import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreModule;

import java.util.Map;

/**
 * Module registered as "stats": "report" sends the caller's event through StatsExternal.
 */
public class StatsModule extends BCoreModule {

    private static class InstanceImpl {
        private static final StatsModule mInstance = new StatsModule();
    }

    public static StatsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private StatsModule() {
    }

    @Override
    public void attachBaseContext(Application application, Context context, String moduleConfig) {
        // Set before any report, so StatsExternal.getDeviceInfo can fall back to the application
        // when it is given no context.
        StatsExternal.getInstance().mContext = application;
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> info) {
        // Returns true as soon as the send has started, not when it succeeds. Any other function
        // name gives null.
        if ("report".equals(funcName)) {
            StatsExternal.getInstance().report(info);
            return true;
        }
        return null;
    }

    @Override
    public String getModuleName() {
        return "stats";
    }

    @Override
    public String getModuleVersion() {
        return "1.0";
    }
}
