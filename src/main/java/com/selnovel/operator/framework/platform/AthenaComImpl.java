/*
 * Static bridge to PlatformHttp for token generation, order creation, login verification and
 * payment notification. Each asynchronous call wraps the caller's callback in the matching
 * PlatformHttp callback type and forwards code, message and order id as received. A null caller
 * callback still lets the request run, but its result is dropped.
 */
package com.selnovel.operator.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;

public class AthenaComImpl {
	/**
	 * Returns whatever token PlatformHttp computes for the order id, with no extra handling.
	 */
	public static String generateTokenEx(String orderId) {
		return PlatformHttp.generateToken(orderId);
	}

	public static void getOrderId(int amount, String userId,
			String channelOidType, String serverId, String deviceData, String productId,
			String productName, String roleId, String time,
			String customData, IGetOrderIdCallBack callBack) {
		PlatformHttp.getOrderId(amount, userId, channelOidType, serverId, deviceData,
				productId, productName, roleId, time, customData,
				new IOrderCallback() {
					@Override
					public void onFinish(int code, String msg, String orderId) {
						// The null check lets callers fire the order request without listening for
						// its outcome.
						if (null != callBack)
							callBack.callBack(code, msg, orderId);
					}
				});
	}

	/**
	 * Same null-tolerant wrapping for login verification. code and msg are forwarded
	 * unchanged.
	 */
	public static void loginVerify(String userId, String token,
			IVerifyCallBack callBack) {
		PlatformHttp.loginVerify(userId, token, new IVerifyCallback() {

			@Override
			public void onFinish(int code, String msg) {
				if (null != callBack)
					callBack.callBack(code, msg);
			}
		});
	}

	/**
	 * Arguments go to PlatformHttp.notifyHttp in the same order; amount is a string here, while
	 * getOrderId takes an int.
	 */
	public static void notifyHttp(String payUrl, String amount,
			String userId, String productId, String orderId, String token,
			String roleId, String currency, INotifyHttpHttpCallBack callBack) {
		PlatformHttp.notifyHttp(payUrl, amount, userId, productId, orderId,
				token, roleId, currency, new INotifyCallback() {

					@Override
					public void onFinish(int code, String message) {
						if (null != callBack)
							callBack.callBack(code, message);
					}
				});

	}

}
