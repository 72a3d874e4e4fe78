package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.Map;

/**
 * Text helpers of the bcore modules.
 */
public class StringUtil {

    /**
     * "" for null, else the value's text.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * The map as JSON text, "" for null.
     */
    public static String toString(Map<String, ? extends Object> map) {
        return map == null ? "" : new org.json.JSONObject(map).toString();
    }

    /**
     * The object's entries as text, nested objects flattened, as the framework's jsonToMap does.
     */
    public static Map<String, String> jsonToMap(JSONObject obj) {
        return com.selnovel.framework.util.StringUtil.jsonToMap(obj);
    }
}
