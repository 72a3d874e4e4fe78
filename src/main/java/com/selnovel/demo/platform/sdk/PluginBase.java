/*
 * Serialises login credentials into a JSON string with username, password (taken from the token)
 * and game_id keys, replacing each null with an empty string.
 */
package com.selnovel.demo.platform.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
  public static String assembleLoginPlatformParam(String userName, String token, String gameId) {
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("username", userName == null ? "" : userName);
      jsonObj.put("password", token == null ? "" : token);
      jsonObj.put("game_id", gameId == null ? "" : gameId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObj.toString();
  }
}
