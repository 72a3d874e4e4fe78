/*
 * Application subclass that keeps a static reference to itself and passes its attach, create,
 * configuration-change and low-memory events to the AthenaHandler singleton, which relays them to
 * the bcore module manager.
 */
package com.selnovel.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.elvano.bcore.base.BCoreLog;

public class AthenaApplication extends Application {
    public static AthenaApplication mapplication;

    @Override
    protected void attachBaseContext(Context base) {
	BCoreLog.d("attachBaseContext");
	super.attachBaseContext(base);
	// Assigned before the handler call, so the static reference already exists while the module
	// manager handles attachment.
	mapplication = this;
	AthenaHandler.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	AthenaHandler.getInstance().appOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
	BCoreLog.e("Athena: MainApplication", "onCreate");
	super.onCreate();
	AthenaHandler.getInstance().appOnCreate(this);
    }

    @Override
    public void onLowMemory() {
	AthenaHandler.getInstance().appOnLowMemory();
	super.onLowMemory();
    }
}
