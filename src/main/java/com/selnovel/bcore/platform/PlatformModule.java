/*
 * Registers the platform feature as a BCore module named "platform". Lifecycle and activity events
 * are forwarded to PlatformHandler, game calls are dispatched by method name, and results return
 * through moduleCallback. init creates a background HandlerThread that delivers callbacks, and
 * onDestroy quits it. onPause and onResume toggle a flag that holds delivery while paused.
 * callFunction returns null while isInit is false, and moduleCallback returns false until init has
 * created the handler.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class PlatformModule extends BCoreModule {

    /**
     * Handler on the callback thread. It is null before init and after onDestroy, which is how
     * moduleCallback tells that it cannot queue.
     */
    private Handler mHandler;
    /**
     * Written by lifecycle calls and read on the callback thread, hence volatile. It starts true
     * so callbacks sent before any onPause are not held.
     */
    private volatile boolean mResumed = true;

    private PlatformModule() {
    }

    private static class InstanceImpl {
        private final static PlatformModule mInstance = new PlatformModule();
    }

    public static final PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
        PlatformHandler.getInstance().appOnConfigurationChanged(newConfig);
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("applicationOnCreate");
        PlatformHandler.getInstance().appOnCreate(context);
    }

    @Override
    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
        PlatformHandler.getInstance().appOnLowMemory();
    }

    @Override
    public void attachBaseContext(Application application, Context context, String moduleConfig) {
        BCoreLog.d("attachBaseContext");
        PlatformHandler.getInstance().attachBaseContext(application, context, moduleConfig);
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> info) {
        BCoreLog.d("callFunction");
        if (!isInit()) {
            BCoreLog.w("platform module uninit, please init");
            return null;
        }

        Object funcHandler = null;
        // A method declared directly on PlatformHandler with the same name wins, matched by name
        // alone, so parameters and inherited methods are ignored. Otherwise getFuncClass supplies
        // the target for funcName, and the chosen target goes to ClassUtils.invoke with the module
        // name and info.
        Method[] methods = PlatformHandler.getInstance().getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                funcHandler = PlatformHandler.getInstance();
                break;
            }
        }
        if (null == funcHandler) {
            funcHandler = PlatformHandler.getInstance().getFuncClass(funcName);
        }
        return ClassUtils.invoke(funcHandler, "platform", funcName, info);
    }

    @Override
    public String getModuleName() {
        return "platform";
    }

    @Override
    public String getModuleVersion() {
        return "2.0.6";
    }

    @Override
    public void init(Activity activity, Map<String, String> info, OnModuleListener listener) {
        super.init(activity, info, listener);
        BCoreLog.d("init");

        // Callbacks wait on this thread, so the sleep loop never blocks the UI thread. A repeated
        // init keeps the running thread.
        if (null == mHandler) {
            HandlerThread handlerThread = new HandlerThread("platformcallback");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        PlatformHandler.getInstance().closeLogo(info);
        PlatformHandler.getInstance().init(activity);
    }

    /**
     * Returns false when no listener is set or the module has no handler (before init, after
     * onDestroy), and true means queued, not delivered. Delivery starts 150 ms after posting, then
     * polls every 150 ms while paused. It is dropped if the activity is null or finishing, and the
     * listener runs on the UI thread.
     */
    public boolean moduleCallback(final String funcName, final String msg) {

        if (null == this.mModuleListener) {
            BCoreLog.w("modulelistener is null, callback failed");
            return false;
        }
        // Read into a local once, so an onDestroy on another thread cannot null it between the
        // check and the post.
        final Handler handler = mHandler;
        if (null == handler) {
            BCoreLog.w("platform callback handler is null, callback failed");
            return false;
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // wait while paused; give up if the activity is gone or finishing
                while (!mResumed) {
                    final Activity activity = PlatformModule.getInstance().getActivity();
                    if (null == activity || activity.isFinishing()) {
                        return;
                    }
                    try {
                        // Sleeping blocks the callback thread, so callbacks posted later wait
                        // behind this one until resume.
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                    }
                }
                final Activity activity = PlatformModule.getInstance().getActivity();
                // Checked again after the wait because the activity can finish or change while
                // paused.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.v("callback: " + funcName + ", " + msg);
                            // mModuleListener is read when this runs on the UI thread, not when
                            // the callback was posted.
                            mModuleListener.onModule("platform", funcName, msg);
                        }
                    });
                }
            }
        }, 150);

        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformHandler.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        if (null != mHandler) {
            // quitSafely still runs messages already due but drops callbacks inside their 150 ms
            // delay. Nulling mHandler makes later moduleCallback calls return false until init
            // runs again.
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
        PlatformHandler.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformHandler.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        // From here until onResume, queued callbacks wait on the callback thread instead of
        // reaching the listener.
        mResumed = false;
        PlatformHandler.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformHandler.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        mResumed = true;
        PlatformHandler.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformHandler.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformHandler.getInstance().onStart();
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformHandler.getInstance().onStop();
    }
}
