/*
 * Single registry that builds the app's modules from the config and fans calls out to them.
 * attachBaseContext must run first: it loads the config, creates each listed module and passes it
 * its own config text. init and the app and activity lifecycle methods then forward to every
 * module that is not forbidden, in config order. invoke routes one named function call to one
 * module and refuses a module that is missing, forbidden or not yet initialised.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the modules that the config lists, in their order, and hands them the lifecycle, init and
 * the game's calls. A forbidden module gets nothing.
 */
public class BCoreModuleManager {

    /**
     * Holder class giving lazy, lock-free creation of the single manager on the first call to
     * getInstance.
     */
    private static class InstanceImpl {
        private static final BCoreModuleManager mInstance = new BCoreModuleManager();
    }

    public static BCoreModuleManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Keyed by the config's "name" and kept in insertion order, so modules receive calls in config
     * order. A repeated name replaces the earlier module but keeps the first position.
     */
    private final Map<String, BCoreModule> mModules = new LinkedHashMap<String, BCoreModule>();
    /**
     * Names added by setModuleForbid. Only attachBaseContext clears the set, so a forbid must be
     * made after it to last.
     */
    private final Set<String> mForbid = new HashSet<String>();

    private BCoreModuleManager() {
    }

    /**
     * Reads the config and loads each listed module through its static getInstance(), then hands
     * it its own config text.
     */
    public void attachBaseContext(Application application, Context base) {
        // Both are reset so a second call rebuilds from the config instead of adding to it. This
        // also lifts every forbid.
        mModules.clear();
        mForbid.clear();
        ConfigHandler.getInstance().load(base);
        JSONArray modules = ConfigHandler.getInstance().getModules();
        // getModules returns an empty array instead of null, so a missing "modules" key loads
        // nothing.
        for (int i = 0; i < modules.length(); i++) {
            JSONObject item = modules.optJSONObject(i);
            // Array entries that are not objects are skipped.
            if (item == null) {
                continue;
            }
            String name = item.optString("name");
            // The "class" value names the module's class. When the helper returns null, the module
            // is logged as an error and left out.
            BCoreModule module = ClassUtils.getInstance(item.optString("class"), BCoreModule.class);
            if (module == null) {
                BCoreLog.e("module " + name + " not found, please check config file");
                continue;
            }
            // optString gives "" for a missing "name", so unnamed modules all share the "" key and
            // replace one another.
            mModules.put(name, module);
            JSONObject config = item.optJSONObject("config");
            // A missing or non-object "config" gives "{}", so the module can still parse its text
            // as JSON.
            module.attachBaseContext(application, base, config == null ? "{}" : config.toString());
        }
    }

    /**
     * Takes effect on the next broadcast or invoke, since both read the set on each call.
     * Forbidding a module before init keeps it uninitialised.
     */
    public void setModuleForbid(String moduleName) {
        mForbid.add(moduleName);
    }

    /**
     * A fresh list on every call, in config order and without forbidden modules. A module that
     * changes the forbids during a broadcast does not disturb the loop in progress.
     */
    private List<BCoreModule> modules() {
        List<BCoreModule> list = new ArrayList<BCoreModule>();
        for (Map.Entry<String, BCoreModule> entry : mModules.entrySet()) {
            if (!mForbid.contains(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Passes the same activity, info and listener to every allowed module. invoke refuses a module
     * until this call has reached it.
     */
    public void init(Activity act, Map<String, String> info, OnModuleListener listener) {
        for (BCoreModule module : modules()) {
            module.init(act, info, listener);
        }
    }

    /**
     * Null for an unknown, forbidden or uninitialised module; else the module's answer.
     */
    public Object invoke(String moduleName, String funcName, Map<String, Object> params) {
        BCoreModule module = mModules.get(moduleName);
        // Each refusal returns null, the same value a module's callFunction may itself return.
        // Callers cannot tell a refusal from an empty answer by the result alone.
        if (module == null || mForbid.contains(moduleName) || !module.isInit()) {
            BCoreLog.w("module " + moduleName + " is unknown, forbidden or not initialised");
            return null;
        }
        return module.callFunction(funcName, params);
    }

    /**
     * Each lifecycle forward below visits every allowed module in config order without catching
     * errors. An exception from one module stops the modules after it.
     */
    public void appOnCreate(Context context) {
        for (BCoreModule module : modules()) {
            module.appOnCreate(context);
        }
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : modules()) {
            module.appOnConfigurationChanged(newConfig);
        }
    }

    public void appOnLowMemory() {
        for (BCoreModule module : modules()) {
            module.appOnLowMemory();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BCoreModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : modules()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (BCoreModule module : modules()) {
            module.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BCoreModule module : modules()) {
            module.onNewIntent(intent);
        }
    }

    public void onPause() {
        for (BCoreModule module : modules()) {
            module.onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BCoreModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        for (BCoreModule module : modules()) {
            module.onRestart();
        }
    }

    public void onResume() {
        for (BCoreModule module : modules()) {
            module.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BCoreModule module : modules()) {
            module.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (BCoreModule module : modules()) {
            module.onStart();
        }
    }

    public void onStop() {
        for (BCoreModule module : modules()) {
            module.onStop();
        }
    }
}
