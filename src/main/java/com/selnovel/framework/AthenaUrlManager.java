/*
 * Read-only facade over the BCoreUrls singleton. Every getter fetches BCoreUrls.getInstance() at
 * call time and returns its value, so this class stores no URLs and reflects whatever BCoreUrls
 * holds at that moment.
 */
package com.selnovel.framework;

import com.elvano.bcore.base.BCoreUrls;

/**
 * 各类接口的Url提供给SDK进行调用,统一管理
 */
public class AthenaUrlManager {

    public static synchronized AthenaUrlManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 单例内部类保证单例
     */
    private static class InstanceImpl {
        /**
         * Created when InstanceImpl is first loaded, which is on the first getInstance call.
         * getInstance is also synchronized, so callers take a lock on each call.
         */
        private static final AthenaUrlManager mInstance = new AthenaUrlManager();
    }

    /**
     * 登陆校验url 数组
     */
    public String[] getLoginVerifyUrls() {
        return BCoreUrls.getInstance().getLoginVerifyUrls();
    }

    /**
     * 下单ID接口url 数组
     *
     * @return url 数组
     */
    public String[] getOrderIDUrls() {
        return BCoreUrls.getInstance().getOrderIDUrls();
    }

    /**
     * 支付通知的url
     *
     * @return url 字符串
     */
    public String getNotifyUrl() {
        return BCoreUrls.getInstance().getNotifyUrl();
    }

    /**
     * 获取下单的url 数组
     */
    public String[] getOrderUrls() {
        return BCoreUrls.getInstance().getOrderUrls();
    }

    /**
     * 下单接口url 字符串
     *
     * @return url 字符串
     */
    public String getOrderUrl() {
        return BCoreUrls.getInstance().getOrderUrl();
    }

    /**
     * 获取其他接口的url 数组
     */
    public String[] getOtherUrls() {
        return BCoreUrls.getInstance().getOtherUrls();
    }

    /**
     * 获取其他接口的url
     */
    public String getOtherUrl() {
        return BCoreUrls.getInstance().getOtherUrl();
    }

}
