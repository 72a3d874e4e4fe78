/*
 * Builds the JSON string delivered to the Unity receiver, with keys modulename, methodname and
 * result; if building fails, the empty string is returned instead.
 */
package com.valrelix.unity;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaSDKUtils {

    public static String getCallBackJson(String moduleName, String funName, String result) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("modulename", moduleName);
            jsonObject.put("methodname", funName);
            jsonObject.put("result", result);
            json = jsonObject.toString();
        } catch (JSONException e) {
        }
        return json;
    }
}
