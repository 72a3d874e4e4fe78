package com.selnovel.framework;

import com.selnovel.bcore.platform.PlatformCallback;

/**
 * 各类接口的CallBack给SDK进行调用,统一管理
 */
public class CallBackListenerManager {


    /**
     * 单例内部类保证单例
     */
    private static class InstanceImpl {
        /**
         * Holder idiom: the instance is created lazily and thread-safely on the first getInstance
         * call.
         */
        private static final CallBackListenerManager mInstance = new CallBackListenerManager();
    }

    private CallBackListenerManager() {
    }

    /**
     * 获取单例Instance对象
     *
     * @return CallBackListenerManager单例Instance
     */
    public static CallBackListenerManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 登录结果
     *
     * @param responseData json字符串
     * @param responseCode 回调码
     */
    public boolean callLoginResult(String responseData, String responseMsg, int responseCode) {
        // Every method forwards to the PlatformCallback singleton and returns its boolean
        // unchanged. Note the argument order here: data, message, then code.
        return PlatformCallback.getInstance().loginResult(responseData, responseMsg, responseCode);
    }

    /**
     * 登出结果
     *
     * @param responseData json字符串
     * @param responseCode 回调码
     */
    public boolean callLogoutResult(String responseData, int responseCode, int responseType) {
        // responseType comes after responseCode, so swapping two int arguments would still
        // compile.
        return PlatformCallback.getInstance().logoutResult(responseData, responseCode, responseType);
    }

    /**
     * 支付结果
     *
     * @param responseData json字符串
     * @param responseCode 回调码
     */
    public boolean callPayResult(String responseData, int responseCode) {
        return PlatformCallback.getInstance().payResult(responseData, responseCode);
    }

    /**
     * 退出游戏结果
     *
     * @param responseData json字符串
     * @param responseCode 回调码
     */
    public boolean callExitGameResult(String responseData, int responseCode) {
        // Maps to PlatformCallback.exitResult; the names differ between the two layers.
        return PlatformCallback.getInstance().exitResult(responseData, responseCode);
    }

    /**
     * 初始化结果
     *
     * @param responseData json字符串
     * @param responseCode 回调码
     */
    public boolean callPlatformInitResult(String responseData, int responseCode) {
        return PlatformCallback.getInstance().initResult(responseData, responseCode);
    }

    /**
     * 其他功能接口的结果
     */
    public boolean callOtherFunctionResult(String funcName, String json, int responseCode) {
        // funcName and responseCode are passed through unchanged; this class does not check them.
        return PlatformCallback.getInstance().otherFunctionResult(funcName, json, responseCode);
    }

}
