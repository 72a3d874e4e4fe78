package com.elvano.bcore.repair;

import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Calls a function of an optional module class by reflection.
 */
public class RepairOut {

    /**
     * The function's answer when the class exists, else null.
     */
    public static Object invoke(String className, String method, Map<String, Object> params) {
        if (!ClassUtils.checkClass(className, Object.class)) {
            return null;
        }
        return ClassUtils.invoke(ClassUtils.getInstance(className, Object.class), className, method, params);
    }
}
