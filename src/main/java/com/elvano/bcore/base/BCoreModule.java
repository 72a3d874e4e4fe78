package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * A function module that BCoreModuleManager loads from the config. Each module class has a static
 * getInstance(); the manager hands it its own config text, the application and activity lifecycle
 * and the calls of the game.
 */
public abstract class BCoreModule {

    protected OnModuleListener mModuleListener;
    private Activity mActivity;
    private boolean mInit = false;

    public void init(Activity activity, Map<String, String> info, OnModuleListener listener) {
        mActivity = activity;
        mModuleListener = listener;
        mInit = true;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isInit() {
        return mInit;
    }

    public abstract Object callFunction(String funcName, Map<String, Object> info);

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    /**
     * @param moduleConfig the module's own config from the config file, as JSON text
     */
    public void attachBaseContext(Application application, Context context, String moduleConfig) {
    }

    public void appOnCreate(Context context) {
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
    }

    public void appOnLowMemory() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
