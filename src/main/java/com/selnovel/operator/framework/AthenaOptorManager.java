/*
 * Singleton that passes application lifecycle events to AthenaHandler: onCreate and
 * attachBaseContext are forwarded, while low-memory and configuration-change events are accepted
 * and ignored.
 */
package com.selnovel.operator.framework;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.openapi.AthenaHandler;

public class AthenaOptorManager {
	private AthenaOptorManager() {

	}

	public static AthenaOptorManager getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Holder class whose static field is built the first time getInstance runs, relying on class
	 * initialization to create it once.
	 */
	private static class InstanceImpl {
		private static final AthenaOptorManager mInstance = new AthenaOptorManager();
	}

	public void applicationOnCreate(Application applicationContext) {
		AthenaHandler.getInstance().appOnCreate(applicationContext);
	}

	public void attachBaseContext(Application app, Context baseContext) {
		AthenaHandler.getInstance().attachBaseContext(app, baseContext);
	}

	public void onLowMemory() {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}
	
}
