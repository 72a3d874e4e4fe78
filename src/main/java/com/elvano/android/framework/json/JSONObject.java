/*
 * Subclass of org.json's object whose getters return null instead of throwing and whose puts throw
 * only unchecked exceptions, so callers need no try blocks. Nested objects and arrays are handed
 * out as framework types, re-parsed from their text.
 */
package com.elvano.android.framework.json;

import org.json.JSONException;

/**
 * org.json 的 JSONObject, 取值和存值不抛受检异常: 取不到的键返回 null。
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(String text) throws JSONException {
        super(text);
    }

    /**
     * @return the object, or null when the text is not a JSON object
     */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A JSONException, for example from a NaN or infinite number, is wrapped in
     * IllegalArgumentException. Returning this lets puts be chained.
     */
    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public JSONObject put(String name, boolean value) {
        // Boxing sends the value to the Object overload, so every put shares one error path.
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public Object get(String name) {
        return opt(name);
    }

    @Override
    public String getString(String name) {
        // has is checked first because optString gives "" for a missing key. A missing key
        // therefore gives null, and a non-string value gives its text, e.g. 5 gives "5".
        return has(name) ? optString(name) : null;
    }

    @Override
    public JSONObject getJSONObject(String name) {
        Object value = opt(name);
        // The value is re-parsed from its text, so the result is a separate copy and changes to it
        // do not reach this object.
        return value instanceof org.json.JSONObject ? parseObject(value.toString()) : null;
    }

    @Override
    public JSONArray getJSONArray(String name) {
        Object value = opt(name);
        return value instanceof org.json.JSONArray ? JSONArray.parseArray(value.toString()) : null;
    }

    public String toJSONString() {
        return toString();
    }
}
