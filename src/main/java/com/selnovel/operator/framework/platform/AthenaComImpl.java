package com.selnovel.operator.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;

public class AthenaComImpl {
	public static String generateTokenEx(String orderId) {
		return PlatformHttp.generateToken(orderId);
	}

	/**
	 * Wraps the PlatformHttp callback in this package's callback type. A null callBack is allowed,
	 * and the result is then dropped.
	 */
	public static void getOrderId(int orderType, String userId,
			String channelId, String serverId, String roleId, String productId,
			String productDescription, String amount, String notifyUrl,
			String extParams, IGetOrderIdCallBack callBack) {
		PlatformHttp.getOrderId(orderType, userId, channelId, serverId, roleId,
				productId, productDescription, amount, notifyUrl, extParams,
				new IOrderCallback() {
					@Override
					public void onFinish(int code, String result, String message) {
						if (null != callBack)
							callBack.callBack(code, result, message);
					}
				});
	}

	/**
	 * Same null-tolerant wrapping for login verification. textID and userId are forwarded
	 * unchanged.
	 */
	public static void loginVerify(String userId, String token,
			IVerifyCallBack callBack) {
		PlatformHttp.loginVerify(userId, token, new IVerifyCallback() {

			@Override
			public void onFinish(int textID, String userId) {
				if (null != callBack)
					callBack.callBack(textID, userId);
			}
		});
	}

	/**
	 * Same null-tolerant wrapping for the notify request. Only code and message reach the caller.
	 */
	public static void notifyHttp(String channelId, String notifyUrl,
			String orderId, String amount, String userId, String roleId,
			String serviceId, String ext, INotifyHttpHttpCallBack callBack) {
		PlatformHttp.notifyHttp(channelId, notifyUrl, orderId, amount, userId,
				roleId, serviceId, ext, new INotifyCallback() {

					@Override
					public void onFinish(int code, String message) {
						if (null != callBack)
							callBack.callBack(code, message);
					}
				});

	}

}
