package com.elvano.bcore.utils;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Loads the classes named in the config and calls their functions by name.
 */
public class ClassUtils {

    /**
     * True when the class exists and is a type.
     */
    public static boolean checkClass(String className, Class<?> type) {
        try {
            return type.isAssignableFrom(Class.forName(className));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The class's static getInstance() when it has one, else a new instance from its no-arg
     * constructor; null when the class is missing or not a type.
     */
    public static <T> T getInstance(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            Object obj;
            try {
                Method getInstance = clazz.getMethod("getInstance");
                obj = getInstance.invoke(null);
            } catch (NoSuchMethodException e) {
                obj = clazz.newInstance();
            }
            return type.cast(obj);
        } catch (Throwable e) {
            BCoreLog.e("getInstance " + className + " failed: " + e);
            return null;
        }
    }

    /**
     * Calls the target's public func(Map), else its public func(); null when it has neither or
     * the call throws.
     */
    public static Object invoke(Object target, String module, String func, Map<String, Object> info) {
        if (target == null) {
            BCoreLog.w(module + ": no target for " + func);
            return null;
        }
        try {
            try {
                return target.getClass().getMethod(func, Map.class).invoke(target, info);
            } catch (NoSuchMethodException e) {
                return target.getClass().getMethod(func).invoke(target);
            }
        } catch (NoSuchMethodException e) {
            BCoreLog.w(module + ": no function " + func);
        } catch (InvocationTargetException e) {
            BCoreLog.e(module + ": " + func + " failed: " + e.getCause());
        } catch (Exception e) {
            BCoreLog.e(module + ": " + func + " failed: " + e);
        }
        return null;
    }
}
