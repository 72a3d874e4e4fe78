/*
 * Wraps org.json's array so callers can iterate it and read from it without checked exceptions.
 * Parse failures and elements of the wrong type give null.
 */
package com.elvano.android.framework.json;

import java.util.Iterator;

import org.json.JSONException;

/**
 * org.json 的 JSONArray, 可遍历, 取值不抛受检异常。
 */
public class JSONArray extends org.json.JSONArray implements Iterable<Object> {

    public JSONArray(String text) throws JSONException {
        super(text);
    }

    /**
     * @return the array, or null when the text is not a JSON array
     */
    public static JSONArray parseArray(String text) {
        // Any failure while parsing gives null instead of an exception, so callers must check the
        // result.
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public int size() {
        return length();
    }

    @Override
    public JSONObject getJSONObject(int index) {
        // opt gives null for an index outside the array, so a bad index gives null. A nested
        // object is re-parsed from its text into the framework type, which makes it a separate
        // copy.
        Object value = opt(index);
        return value instanceof org.json.JSONObject ? JSONObject.parseObject(value.toString()) : null;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private int mIndex = 0;

            @Override
            public boolean hasNext() {
                // length() is read on every call, so elements appended during iteration are still
                // visited.
                return mIndex < length();
            }

            @Override
            public Object next() {
                // There is no bounds check: next past the end returns null instead of throwing.
                return opt(mIndex++);
            }
        };
    }
}
