package com.selnovel.framework.platform;

import com.selnovel.bcore.platform.internal.PlatformHttp;
import com.selnovel.bcore.platform.internal.callback.INotifyCallback;
import com.selnovel.bcore.platform.internal.callback.IOrderCallback;
import com.selnovel.bcore.platform.internal.callback.IVerifyCallback;

/**
 * Static facade over PlatformHttp. Each method wraps the caller's callback so that code, message
 * and order id reach it unchanged.
 */
public class AthenaComImpl {

    /**
     * Forwards the content to PlatformHttp and returns its token as is.
     */
    public static String generateTokenEx(String content){
        return PlatformHttp.generateToken(content);
    }

    /**
     * The request is sent even when callBack is null. The result is then dropped.
     */
    public static void getOrderId(int type, String productId, String productName, String productDesc,
                                  String money, String payMoneyType, String serverId, String characterId,
                                  String playerId, String notify_url, final IGetOrderIdCallBack callBack) {

        PlatformHttp.getOrderId(type, productId,productName, productDesc, money, payMoneyType, serverId,
                characterId, playerId, notify_url, new IOrderCallback() {
                    @Override
                    public void onFinish(int code, String msg, String orderId) {
                        // callBack may be null when the caller does not need the result, so the
                        // forward is guarded.
                        if (callBack != null) {
                            callBack.callBack(code, msg, orderId);
                        }
                    }
                });
    }

    /**
     * Same null-callback rule as getOrderId: verification runs regardless, and the result is
     * dropped without a listener.
     */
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

    public static void notifyHttp(String url, String method, String paramsStr, String httpPost,
                                  String httpMimeType,String isAuth, String headers,
                                  String userName, final INotifyHttpHttpCallBack callBack){

        PlatformHttp.notifyHttp(url, method, paramsStr, httpPost, httpMimeType, isAuth, headers,
                userName, new INotifyCallback() {
                    @Override
                    public void onFinish(int code, String msg) {
                        if (callBack != null) {
                            callBack.callBack(code, msg);
                        }
                    }
                });
    }

}
