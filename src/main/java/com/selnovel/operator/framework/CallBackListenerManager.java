/*
 * Singleton that reports an order's payment result code to PlatformCallback and returns that
 * call's boolean answer unchanged.
 */
package com.selnovel.operator.framework;

import com.selnovel.bcore.platform.PlatformCallback;

public class CallBackListenerManager {
	private CallBackListenerManager() {

	}

	public static CallBackListenerManager getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final CallBackListenerManager mInstance = new CallBackListenerManager();
	}

	public boolean callPayResult(String orderId, int retCode) {
		return PlatformCallback.getInstance().operatorPayResult(orderId,
				retCode);
	}
	
}
