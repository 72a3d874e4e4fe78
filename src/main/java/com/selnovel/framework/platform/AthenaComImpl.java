/*
 * Static bridge that forwards token generation, order creation, login verification and payment
 * notification unchanged to PlatformHttp. For the three network calls, an anonymous internal
 * callback receives the result. It hands the code and message, plus the order id for orders, to
 * the caller's framework-level callback. No state is kept between calls, so the methods may be
 * called in any order.
 */
package com.selnovel.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;

public class AthenaComImpl {

    /**
     * Returns whatever PlatformHttp.generateToken produces for content, with no extra processing
     * here.
     */
    public static String generateTokenEx(String content){
        return PlatformHttp.generateToken(content);
    }

    public static void getOrderId(int amount, String userId, String channelOidType, String serverId,
                                  String deviceData, String productId, String productName, String roleId,
                                  String time, String customData, final IGetOrderIdCallBack callBack) {

        // The order id reaches the caller exactly as PlatformHttp reports it, together with its
        // result code and message.
        PlatformHttp.getOrderId(amount, userId,channelOidType, serverId, deviceData, productId, productName,
                roleId, time, customData, new IOrderCallback() {
                    @Override
                    public void onFinish(int code, String msg, String orderId) {
                        // A null callBack is allowed: the request still runs and its result is
                        // dropped. The same check guards the other two methods.
                        if (callBack != null) {
                            callBack.callBack(code, msg, orderId);
                        }
                    }
                });
    }

    public static void loginVerify(String sdkUserId, String sessionId, final IVerifyCallBack callBack){
        PlatformHttp.loginVerify(sdkUserId, sessionId, new IVerifyCallback() {
            @Override
            public void onFinish(int code, String msg) {
                if (callBack != null) {
                    callBack.callBack(code, msg);
                }
            }
        });
    }

    public static void notifyHttp(String payUrl, String amount, String userId, String productId,
                                  String orderId,String token, String roleId,
                                  String currency, final INotifyHttpHttpCallBack callBack){

        PlatformHttp.notifyHttp(payUrl, amount, userId, productId, orderId, token, roleId,
                currency, new INotifyCallback() {
                    @Override
                    public void onFinish(int code, String msg) {
                        if (callBack != null) {
                            callBack.callBack(code, msg);
                        }
                    }
                });
    }

}
