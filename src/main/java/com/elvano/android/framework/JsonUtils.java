package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONObject;

public class JsonUtils {

    /**
     * @return the object, or null when the text is not a JSON object
     */
    public static JSONObject parseObject(String text) {
        return JSONObject.parseObject(text);
    }
}
