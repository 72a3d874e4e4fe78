/*
 * Singleton bridge between the host app and the bcore module manager. Every public method first
 * calls the private init() check, which tests once whether the BCoreModuleManager class can be
 * loaded, and only then forwards application events, activity lifecycle events, setup and function
 * calls to it; when the class is missing, calls are skipped and invoke returns null. Results that
 * the module manager reports asynchronously come back through mModuleListener, which relays them
 * to the OnAthenaListener stored by init(Activity, Map, OnAthenaListener). Callbacks that arrive
 * before that init succeeds are logged and dropped.
 */
package com.selnovel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AthenaHandler {

    /**
     * Holder class: the instance is built when the JVM first initialises this nested class, which
     * happens on the first getInstance() call, and class initialisation ensures there is only one.
     */
    private static class InstanceImpl {
        private static final AthenaHandler mInstance = new AthenaHandler();
    }

    /**
     * Stays null until init(Activity, Map, OnAthenaListener) succeeds; mModuleListener reads it on
     * every callback.
     */
    private OnAthenaListener mAthenaListener;
    /**
     * This single listener is what gets registered with the module manager, so the game listener
     * can be stored and read through it.
     */
    private OnModuleListener mModuleListener = new OnModuleListener() {
        @Override
        public void onModule(String moduleName, String funcName, String ret) {
            if (mAthenaListener != null) {
                BCoreLog.i("callback game success: " + moduleName + ", " + funcName);
                BCoreLog.v("callback result: " + ret);
                mAthenaListener.onAthena(moduleName, funcName, ret);
            } else {
                BCoreLog.e("SDKListener is null, callback invalid");
            }
        }
    };

    public static AthenaHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private AthenaHandler() {
    }

    /**
     * Caches only success: once the class has loaded it stays true, but after a failed lookup
     * every later call tries Class.forName again and logs the error again.
     */
    private boolean moduleManagerFound = false;

    // Checks once whether the bcore module manager is available
    private boolean init() {
        if (!moduleManagerFound) {
            try {
                Class.forName("com.elvano.bcore.base.BCoreModuleManager");
                moduleManagerFound = true;
            } catch (ClassNotFoundException e) {
                BCoreLog.e("BCoreModuleManager ClassNotFoundException, unable to continue!");
                moduleManagerFound = false;
            }
        }
        return moduleManagerFound;
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnConfigurationChanged(newConfig);
        }
    }

    public void appOnCreate(Context application) {
        if (init()) {
            BCoreModuleManager.getInstance().appOnCreate(application);
        }
    }

    public void appOnLowMemory() {
        if (init()) {
            BCoreModuleManager.getInstance().appOnLowMemory();
        }
    }

    public void attachBaseContext(Application application, Context base) {
        if (init()) {
            BCoreModuleManager.getInstance().attachBaseContext(application, base);
        }
    }

    /**
     * 初始化
     * 
     * @param info
     *            sdk所需要的信息
     * @param listener
     */
    public void init(Activity act, Map<String, String> info, OnAthenaListener listener) {
        if (init()) {
            // A null listener throws even before the activity is checked, so callers get an
            // exception rather than a log line.
            if (listener == null) {
                throw new NullPointerException("OnSuperSDKListener is null");
            }
            // A null activity returns early without storing the listener, so any earlier listener
            // stays in place.
            if (act == null) {
                BCoreLog.e("activity is null, please check!");
                return;
            }

            // Stored before the module manager's init runs, so callbacks fired during that init
            // already reach the game listener.
            mAthenaListener = listener;

            BCoreModuleManager.getInstance().init(act, info, mModuleListener);
        }
    }

    /**
     * 功能执行方法
     * 
     * @param moduleName
     * @param funcName
     * @param args
     * @return
     */
    public Object invoke(String moduleName, String funcName, Map<String, ? extends Object> args) {
        Object ret = null;

        // Returns null in three cases: the manager class is missing, moduleName is empty, or
        // funcName is empty; otherwise it returns whatever the module manager returns.
        if (init()) {
            if (TextUtils.isEmpty(moduleName)) {
                BCoreLog.e("invoke moduleName is empty, please check!");
                return ret;
            }
            if (TextUtils.isEmpty(funcName)) {
                BCoreLog.e("invoke funcName is empty, please check!");
                return ret;
            }

            // Builds a fresh HashMap typed String to Object for the module manager; a null or
            // empty args map becomes an empty map rather than null.
            Map<String, Object> params = new HashMap<String, Object>();
            if (args != null && !args.isEmpty()) {
                Iterator<?> it = args.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
                    // Each key is cast to String; the wildcard on args allows only the value type
                    // to vary, so keys are String at compile time.
                    params.put((String) e.getKey(), e.getValue());
                }
            }

            ret = BCoreModuleManager.getInstance().invoke(moduleName, funcName, params);
        }
        return ret;
    }

    /**
     * This and the lifecycle methods after it each forward one activity callback and do nothing
     * when the manager class cannot be loaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (init()) {
            BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (init()) {
            BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        if (init()) {
            BCoreModuleManager.getInstance().onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (init()) {
            BCoreModuleManager.getInstance().onNewIntent(intent);
        }
    }

    public void onPause() {
        if (init()) {
            BCoreModuleManager.getInstance().onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (init()) {
            BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        if (init()) {
            BCoreModuleManager.getInstance().onRestart();
        }
    }

    public void onResume() {
        if (init()) {
            BCoreModuleManager.getInstance().onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (init()) {
            BCoreModuleManager.getInstance().onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        if (init()) {
            BCoreModuleManager.getInstance().onStart();
        }
    }

    public void onStop() {
        if (init()) {
            BCoreModuleManager.getInstance().onStop();
        }
    }
}
