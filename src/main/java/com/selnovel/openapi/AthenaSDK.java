/*
 * Static entry point that host games call. init hands the activity, optional business parameters
 * and the result listener to AthenaHandler; the invoke family calls a named function of a named
 * module through the handler and converts its return value, with each typed variant falling back
 * to a default (false, 0, or an empty string) when the result is null or cannot be converted. The
 * nested lifecycle class must be called from the matching callbacks of the host activity, and each
 * of its methods logs the call and then forwards it to the handler. The class comment requires
 * AthenaApplication to be declared in the manifest so that application-level events reach the
 * module manager as well.
 */
package com.selnovel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * AthenaSDK接入类
 *<p>
 * 需要在AndroidMainfest中的Applicaiton中添加
 * {@code
 * <application
 * ……
 * android:name=”com.selnovel.openapi.AthenaApplication”>
 * </application>
 * }
 * </p>
 */
public class AthenaSDK {
    /**
     * 初始化，接受当前activity对象和sdk回调监听器
     * 
     * @param activity
     *            当前activity对象
     * @param onSdkListener
     *            回调监听器
     */
    public final static void init(Activity activity, OnAthenaListener onSdkListener) {
        // Passes null for the business parameters.
        init(activity, null, onSdkListener);
    }

    /**
     * 初始化，接受当前activity对象和sdk回调监听器和业务参数
     * 
     * @param activity
     *            当前activity对象
     * @param info
     *            业务参数
     * @param onSdkListener
     *            回调监听器
     */
    public final static void init(Activity activity, Map<String, String> info, OnAthenaListener onSdkListener) {
        BCoreLog.i("init");
        // Throws NullPointerException for a null listener, and silently does nothing except log
        // when the activity is null or the module manager class is missing.
        AthenaHandler.getInstance().init(activity, info, onSdkListener);
    }

    /**
     * 隐藏某个模块的功能
     * 
     * @param moduleName
     */
    public final static void forbidModule(String moduleName) {
        BCoreLog.i("forbidMoudle");
        // Goes straight to the module manager, not through AthenaHandler, so no class-availability
        // check runs before it.
        BCoreModuleManager.getInstance().setModuleForbid(moduleName);
    }

    /**
     * 执行方法
     * 
     * @param moduleName
     *            功能模块名称
     * @param funcName
     *            功能模块方法
     * @param args
     *            参数列表
     */
    public final static void invoke(String moduleName, String funcName, Map<String, ? extends Object> args) {
        BCoreLog.i("invoke: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(args));
        // The handler's return value is discarded; use one of the typed variants below when the
        // result is needed.
        AthenaHandler.getInstance().invoke(moduleName, funcName, args);
    }

    /**
     * 执行方法
     * 
     * @param moduleName
     *            功能模块名称
     * @param funcName
     *            功能模块方法
     * @param args
     *            参数列表
     * @return 返回值
     */
    public final static boolean invokeBool(String moduleName, String funcName, Map<String, ? extends Object> args) {
        BCoreLog.i("invokeBool: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(args));
        // Default when the handler returns null, which also covers an empty module or function
        // name.
        boolean ret = false;
        Object invoke = AthenaHandler.getInstance().invoke(moduleName, funcName, args);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + invoke);
        if (invoke != null) {
            if (invoke instanceof Boolean) {
                ret = (Boolean) invoke;
            } else {
                try {
                    // Boolean.parseBoolean does not throw; it yields true only for the text "true"
                    // in any letter case, so for example an Integer 1 becomes "1" and ends as
                    // false.
                    ret = Boolean.parseBoolean(invoke.toString());
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * 执行方法
     * 
     * @param moduleName
     *            功能模块名称
     * @param funcName
     *            功能模块方法
     * @param args
     *            参数列表
     * @return 返回值
     */
    public final static float invokeFloat(String moduleName, String funcName, Map<String, ? extends Object> args) {
        BCoreLog.i("invokeFloat: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(args));
        // Stays 0 when the result is null or its text does not parse as a float.
        float ret = 0;
        Object invoke = AthenaHandler.getInstance().invoke(moduleName, funcName, args);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + invoke);
        if (invoke != null) {
            if (invoke instanceof Float) {
                ret = (Float) invoke;
            } else {
                try {
                    // Non-Float results go through their text form: a Double 2.5 gives "2.5" and
                    // then 2.5f, while "abc" throws NumberFormatException, which is swallowed and
                    // leaves 0.
                    ret = Float.parseFloat(invoke.toString());
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * 执行方法
     * 
     * @param moduleName
     *            功能模块名称
     * @param funcName
     *            功能模块方法
     * @param args
     *            参数列表
     * @return 返回值
     */
    public final static int invokeInt(String moduleName, String funcName, Map<String, ? extends Object> args) {
        BCoreLog.i("invokeInt: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(args));
        // Stays 0 when the result is null or its text does not parse as an int.
        int ret = 0;
        Object invoke = AthenaHandler.getInstance().invoke(moduleName, funcName, args);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + invoke);
        if (invoke != null) {
            if (invoke instanceof Integer) {
                ret = (Integer) invoke;
            } else {
                try {
                    // Parsing uses the text form, so a Long 5 gives 5, but a Double 3.0 gives
                    // "3.0" and a Long 3000000000 is out of int range; both throw, and the result
                    // stays 0.
                    ret = Integer.parseInt(invoke.toString());
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * 执行方法
     * 
     * @param moduleName
     *            功能模块名称
     * @param funcName
     *            功能模块方法
     * @param args
     *            参数列表
     * @return 返回值
     */
    public final static Object invokeObject(String moduleName, String funcName, Map<String, ? extends Object> args) {
        BCoreLog.i("invokeObject: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(args));
        // Returns the handler result unchanged, including null for an empty name or a missing
        // module manager class.
        Object invoke = AthenaHandler.getInstance().invoke(moduleName, funcName, args);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + invoke);
        return invoke;
    }

    /**
     * 执行方法
     * 
     * @param moduleName
     *            功能模块名称
     * @param funcName
     *            功能模块方法
     * @param args
     *            参数列表
     * @return 返回值
     */
    public final static String invokeString(String moduleName, String funcName, Map<String, ? extends Object> args) {
        BCoreLog.i("invokeString: " + moduleName + ", " + funcName);
        BCoreLog.v(StringUtil.toString(args));
        // A null result yields the empty string rather than null.
        String ret = "";
        Object invoke = AthenaHandler.getInstance().invoke(moduleName, funcName, args);
        BCoreLog.i("callback: " + moduleName + ", " + funcName);
        BCoreLog.v("result: " + invoke);
        if (invoke != null) {
            if (invoke instanceof String) {
                ret = (String) invoke;
            } else {
                try {
                    // Non-String results are converted with toString, so an Integer 7 comes back
                    // as "7".
                    ret = invoke.toString();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * 设置是否开启控制台日志输出
     * 
     * @param byLog
     */
    public final static void openLog(boolean byLog) {
        BCoreLog.i("openLog: " + byLog);
        // Switches console output of BCoreLog on or off for all later log calls.
        BCoreLog.setOpenLog(byLog);
    }

    /**
     * 生命周期监听器，需要再activity相对应的生命周期中调用
     */
    public final static class lifecycle {

        /**
         * 当前activity生命周期的onActivityResult，需要在当前activity对象的相对应的生命周期中调用
         * 
         * @param requestCode
         *            请求的方法
         * @param resultCode
         *            请求的结果
         * @param data
         *            携带的信息
         */
        public final static void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Each method of this class logs the callback and forwards it to AthenaHandler, which
            // passes it on only when the module manager class loads.
            BCoreLog.i("onActivityResult");
            BCoreLog.v(requestCode + ", " + resultCode + ", " + data);
            AthenaHandler.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        /**
         * 当前activity生命周期的onConfigurationChanged，需要在当前activity对象的相对应的生命周期中调用
         * 
         * @param newConfig
         */
        public static void onConfigurationChanged(Configuration newConfig) {
            BCoreLog.ip("call onRequestPermissionsResult");
            BCoreLog.v("" + newConfig);
            AthenaHandler.getInstance().onConfigurationChanged(newConfig);
        }

        /**
         * 当前activity生命周期的onDestroy，需要在当前activity对象的相对应的生命周期中调用
         */
        public final static void onDestroy() {
            BCoreLog.i("onDestroy");
            AthenaHandler.getInstance().onDestroy();
        }

        /**
         * 当前activity生命周期的onNewIntent，需要在当前activity对象的相对应的生命周期中调用
         * 
         * @param intent
         */
        public final static void onNewIntent(Intent intent) {
            BCoreLog.i("onNewIntent");
            BCoreLog.v("" + intent);
            AthenaHandler.getInstance().onNewIntent(intent);
        }

        /**
         * 当前activity生命周期的onPause，需要在当前activity对象的相对应的生命周期中调用
         */
        public final static void onPause() {
            BCoreLog.i("onPause");
            AthenaHandler.getInstance().onPause();
        }

        /**
         * 当前activity生命周期的onRequestPermissionsResult，需要在当前activity对象的相对应的生命周期中调用
         * 
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        public final static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            BCoreLog.ip("call onRequestPermissionsResult");
            // Arrays are concatenated as object references, so this line logs array identities
            // rather than their contents.
            BCoreLog.v(requestCode + ", " + permissions + ", " + grantResults);
            AthenaHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        /**
         * 当前activity生命周期的onRestart，需要在当前activity对象的相对应的生命周期中调用
         */
        public final static void onRestart() {
            BCoreLog.i("onRestart");
            AthenaHandler.getInstance().onRestart();
        }

        /**
         * 当前activity生命周期的onResume，需要在当前activity对象的相对应的生命周期中调用
         */
        public final static void onResume() {
            BCoreLog.i("onResume");
            AthenaHandler.getInstance().onResume();
        }

        /**
         * 当前activity生命周期的onSaveInstanceState，需要在当前activity对象的相对应的生命周期中调用
         * 
         * @param outState
         */
        public static void onSaveInstanceState(Bundle outState) {
            BCoreLog.ip("call onRequestPermissionsResult");
            BCoreLog.v("" + outState);
            // The handler passes the bundle to the module manager so modules can write their own
            // state into it.
            AthenaHandler.getInstance().onSaveInstanceState(outState);
        }

        /**
         * 当前activity生命周期的onStart，需要在当前activity对象的相对应的生命周期中调用
         */
        public final static void onStart() {
            BCoreLog.i("onStart");
            AthenaHandler.getInstance().onStart();
        }

        /**
         * 当前activity生命周期的onStop，需要在当前activity对象的相对应的生命周期中调用
         */
        public final static void onStop() {
            BCoreLog.i("onStop");
            // Forwarded like the other callbacks; the handler keeps its listener and cached class
            // check after onStop and onDestroy.
            AthenaHandler.getInstance().onStop();
        }
    }
}
