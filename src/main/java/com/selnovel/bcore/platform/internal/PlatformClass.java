package com.selnovel.bcore.platform.internal;

import android.util.Log;

import com.selnovel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;

/**
 * Utility class dealing with all impl module process.
 */
public class PlatformClass {

    // failure listener for impl calls
    static public interface ImplErrornable {
        void run(Exception e);
    }

    /**
     * 调用具体实现方法
     *
     * @param module  module instance
     * @param impl  Impl Class
     * @param run  call into the impl
     */
    static public void funcHandler(Object module, Object impl, Runnable run) {
        // Shorthand that runs on the UI thread and only logs failures.
        funcHandler(module, impl, run, true);
    }

  /**
     * 调用具体实现方法
     *
     * @param module  module instance
     * @param impl  Impl Class
     * @param run  call into the impl
     * @param fail  failed listener
     */
    static public void funcHandler(Object module, Object impl, Runnable run, ImplErrornable fail) {
        // Shorthand that runs on the UI thread with the given failure listener.
        funcHandler(module, impl, run, fail, true);
    }

    /**
     * 调用具体实现方法
     *
     * @param module  module instance
     * @param impl  Impl Class
     * @param run  call into the impl
     * @param fail  failed listener
     * @param uithread  运行线程
     */
    static public void funcHandler(Object module, Object impl, final Runnable run, final ImplErrornable fail, boolean uithread) {
        // Returns early only when both are null; a single null reference still lets run execute.
        if (null == module && null == impl) {
            BCoreLog.w("call module=null  can not do this interface");
            return;
        }
        // On true, run is posted to the activity's UI thread, so this method returns before run
        // executes. On false it runs inline on the caller's thread.
        if (uithread) {
	        PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {

	            @Override
	            public void run() {
	                runimpl(run, fail);
	            }
	        });
        } else {
            runimpl(run, fail);
        }
    }

    /**
     * 调用具体实现方法
     *
     * @param module  module instance
     * @param impl  Impl Class
     * @param run  call into the impl
     * @param uithread  运行线程
     */
    static public void funcHandler(Object module, Object impl, Runnable run, boolean uithread) {
        // The default listener only logs the failure.
        funcHandler(module, impl, run, new ImplErrornable() {

            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed");
                BCoreLog.v(Log.getStackTraceString(e));
            }

        }, uithread);
    }

    /**
     * run impl method
     *
     * @param run  run method in impl
     * @param fail  failed listener
     */
    static private void runimpl(Runnable run, ImplErrornable fail) {
        try {
            run.run();
        } catch (Exception e) {
            e.printStackTrace();
            fail.run(e);
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
        }
    }
}
