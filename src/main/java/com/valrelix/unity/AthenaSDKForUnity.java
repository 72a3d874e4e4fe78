/*
 * Bridges Unity calls to AthenaSDK and routes SDK callbacks back as Unity messages. The invoke
 * methods parse an optional JSON object argument into a map, pass it on and return the typed
 * result. Callbacks go to the listener registered by init and are sent with UnitySendMessage to
 * the receiver set by setGameObject. Any callback that arrives before both receiver names are set
 * is held by a polling thread until setGameObject is called.
 */
package com.valrelix.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;
import com.unity3d.player.UnityPlayer;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaSDKForUnity {
 	/**
 	 * Empty until setGameObject; while either name is empty, callbacks are handed to
 	 * saveInitCallBack rather than sent.
 	 */
 	private static volatile String gameObjectName = "";
    private static volatile String methodName = "";
    /**
     * Decides per callback: deliver now if both names are set, otherwise start a waiting thread,
     * so callbacks raised during SDK init are still delivered later.
     */
    private static OnAthenaListener listener = new OnAthenaListener() {
        @Override
        public void onAthena(String modulename, String methodname, String result) {
            if ((gameObjectName).equals("") || (methodName).equals("")) {
                saveInitCallBack(modulename, methodname, result);
            } else {
                UnityPlayer.UnitySendMessage(gameObjectName, methodName, AthenaSDKUtils.getCallBackJson(modulename, methodname, result));
            }
        }
    };

    public static void forbidMoudle(String moduleName) {
        AthenaSDK.forbidModule(moduleName);
    }

    /**
     * Copies each top-level key of the object into a map; nested objects and arrays stay as
     * JSONObject or JSONArray values, and a key whose get fails is skipped after its stack trace
     * is printed. For example, {"a":1,"b":{"c":2}} gives a→1 and b→a JSONObject.
     */
    public static Map<String, Object> getMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = object.get(key);
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return map;
    }

    public static void init(final Activity activity) {
        AthenaSDK.init(activity, listener);
    }

    public static void invoke(String moduleName, String funName, String arg) throws
            JSONException {
        // A null or empty arg means no parameters, so the SDK gets a null map rather than an empty
        // one; any other text must be a JSON object, or the constructor throws JSONException back
        // to the caller.
        if (arg == null || "".equals(arg)) {
            AthenaSDK.invoke(moduleName, funName, null);
        } else {
            JSONObject object = new JSONObject(arg);
            AthenaSDK.invoke(moduleName, funName, getMap(object));
        }
    }

    public static boolean invokeBool(String moduleName, String funName, String arg) throws
            JSONException {
        if (arg == null || "".equals(arg)) {
            return AthenaSDK.invokeBool(moduleName, funName, null);
        } else {
            JSONObject object = new JSONObject(arg);
            return AthenaSDK.invokeBool(moduleName, funName, getMap(object));
        }
    }

    public static float invokeFloat(String moduleName, String funName, String arg) throws
            JSONException {
        if (arg == null || "".equals(arg)) {
            return AthenaSDK.invokeFloat(moduleName, funName, null);
        } else {
            JSONObject object = new JSONObject(arg);
            return AthenaSDK.invokeFloat(moduleName, funName, getMap(object));
        }
    }

    public static int invokeInt(String moduleName, String funName, String arg) throws
            JSONException {
        if (arg == null || "".equals(arg)) {
            return AthenaSDK.invokeInt(moduleName, funName, null);
        } else {
            JSONObject object = new JSONObject(arg);
            return AthenaSDK.invokeInt(moduleName, funName, getMap(object));
        }
    }

    public static String invokeString(String moduleName, String funName, String arg) throws
            JSONException {
        if (arg == null || "".equals(arg)) {
            return AthenaSDK.invokeString(moduleName, funName, null);
        } else {
            JSONObject object = new JSONObject(arg);
            return AthenaSDK.invokeString(moduleName, funName, getMap(object));
        }
    }

    public static void openLog(boolean openLog) {
        AthenaSDK.openLog(openLog);
    }

    // Waits until the Unity receiver is set, then delivers the pending callback.
    private static void saveInitCallBack(final String modulename, final String methodname, final String result) {
        new Thread() {
            @Override
            public void run() {
                // Each pending callback has its own thread, which ends once it has sent its own
                // callback.
                while (true) {
                    if (TextUtils.isEmpty(gameObjectName) || TextUtils.isEmpty(methodName)) {
                        try {
                            // Polls every 200 ms; an interrupt is only printed and the loop keeps
                            // waiting, so the thread ends only by sending.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UnityPlayer.UnitySendMessage(gameObjectName, methodName, AthenaSDKUtils.getCallBackJson(modulename, methodname, result));
                        BCoreLog.d("回调 结束：" + result);
                        return;
                    }
                }
            }
        }.start();

    }

    /**
     * The next callback reads these names; setting them releases any waiting threads at their next
     * poll.
     */
    public static void setGameObject(String gameObjectName, String methodName) {
        AthenaSDKForUnity.gameObjectName = gameObjectName;
        AthenaSDKForUnity.methodName = methodName;

    }

}
