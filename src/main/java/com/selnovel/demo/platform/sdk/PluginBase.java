package com.selnovel.demo.platform.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
  public static String assembleLoginPlatformParam(String procTag, String token, String inner) {
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("username", procTag == null ? "" : procTag);
      jsonObj.put("password", token == null ? "" : token);
      jsonObj.put("game_id", inner == null ? "" : inner);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObj.toString();
  }
}
