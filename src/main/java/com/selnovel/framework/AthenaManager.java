/*
 * Singleton facade that forwards log switching, activity lookup, package type and device data to
 * BCoreLog, PlatformModule, PlatformHandler and AppUtils, and holds no state of its own.
 */
package com.selnovel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;

/**
 * 平台管理
 */
public class AthenaManager {

    /**
     * 单例内部类保证单例
     */
    private static class InstanceImpl {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily, and JVM class initialization makes sure it is created once without locking.
         */
        private static final AthenaManager mInstance = new AthenaManager();
    }

    private AthenaManager() {
    }

    /**
     * 获取单例Instance对象
     *
     * @return AthenaManager单例Instance
     */
    public static AthenaManager getInstance() {
        return InstanceImpl.mInstance;
    }


    public void applicationOnCreate(Context context) {
    }

    public void onLowMemory() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void attachBaseContext(Context base) {
    }

    /**
     * 是否开启日志
     *
     * @param openLog false:不打印log
     */
    public void isOpenLog(boolean openLog) {
        BCoreLog.setOpenLog(openLog);
    }

    /**
     * 获取activity
     *
     * @return Activity
     */
    public Activity getActivity() {
        return PlatformModule.getInstance().getActivity();
    }

    /**
     * 获取AthenaSDK提供统一包Or独立包的相关参数
     *
     * @return true:统一包; false:独立包
     */
    public boolean getSingleType() {
        // Inverts isPureSingle: a pure single package reports false, and anything else reports
        // true.
        return (!PlatformHandler.getInstance().isPureSingle());
    }

    /**
     * 获取设备相关的数据
     *
     * @return 设备数据字符串
     */
    public String getDeviceData() {
        return AppUtils.getDeviceData();
    }

}
