/*
 * Singleton module that forwards function calls to BaHandler and drives its timed and lifecycle
 * reports. attachBaseContext hands the module's config to BaHandler. init starts a repeating
 * main-thread task that calls heartBeat, and onResume and onPause report foreground and background
 * switches. Function calls go through ClassUtils.invoke with BaHandler's instance.
 */
package com.elvano.bcore.module.ba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Module registered as "ba": the game's analytics records. A call runs BaHandler's public function
 * of the same name; after init a heartbeat goes out every heartSpace ms, and the activity's resume
 * and pause are sent as foreground and background switches.
 */
public class BaModule extends BCoreModule {

    /**
     * Created in init and null before it, so the heartbeat runs only after init.
     */
    private Handler mHandler;

    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            BaHandler.getInstance().heartBeat(null);
            // The task reposts itself and reads heartSpace each time, so a change to heartSpace
            // applies from the next beat.
            mHandler.postDelayed(this, BaHandler.getInstance().heartSpace);
        }
    };

    private BaModule() {
    }

    private static class InstanceImpl {
        private final static BaModule mInstance = new BaModule();
    }

    public static final BaModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String moduleConfig) {
        BCoreLog.d("ba attachBaseContext");
        BaHandler.getInstance().parseConfig(moduleConfig);
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> info) {
        return ClassUtils.invoke(BaHandler.getInstance(), "ba", funcName, info);
    }

    @Override
    public String getModuleName() {
        return "ba";
    }

    @Override
    public String getModuleVersion() {
        return "1.0";
    }

    @Override
    public void init(Activity activity, Map<String, String> info, OnModuleListener listener) {
        super.init(activity, info, listener);
        // Removes the beat pending from an earlier init, so a repeated init does not start a
        // second heartbeat loop.
        if (null != mHandler) {
            mHandler.removeCallbacks(mHeartBeat);
        }
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(mHeartBeat, BaHandler.getInstance().heartSpace);
    }

    @Override
    public void onPause() {
        // Sent even before init, since the lifecycle calls do not check isInit.
        BaHandler.getInstance().switchBackground(null);
    }

    @Override
    public void onResume() {
        BaHandler.getInstance().switchForeground(null);
    }
}
