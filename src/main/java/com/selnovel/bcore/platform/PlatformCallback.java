/*
 * Turns platform results for init, login, logout, pay, exit, and extra or other-function calls
 * into JSON text with code, msg and an optional data field. It queues that text through
 * PlatformModule.moduleCallback under a function name such as "login" or "pay". Init, login and
 * pay results are also reported to StatsInternal along with the map from PlatformData. Login and
 * logout update or clear PlatformData before their callback is queued. Every result method returns
 * true, because the boolean from moduleCallback is ignored.
 */
package com.selnovel.bcore.platform;

import android.text.TextUtils;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.framework.ErrorCode;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

import org.json.JSONException;

public class PlatformCallback {
    private PlatformCallback() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceImpl {
        private final static PlatformCallback mInstance = new PlatformCallback();
    }

    public static final PlatformCallback getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Wraps ret, msg and data in one JSON object. Framework JSONObject or JSONArray data goes into
     * a framework JSONObject, and any other data goes into an org.json object. For example,
     * convert(0, "ok", "x") gives code 0, msg "ok" and data "x".
     */
    private String convert(int ret, String msg, Object data) {
        String result = null;
        if (data instanceof JSONObject || data instanceof JSONArray) {
            JSONObject json = new JSONObject();
            json.put("code", ret);
            json.put("msg", msg);
            if (data != null) {
                json.put("data", data);
            }
            result = json.toJSONString();
        } else {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("code", ret);
                json.put("msg", msg);
                if (data != null) {
                    json.put("data", data);
                }
                result = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends only code and msg under the given name, with no data key.
     */
    private void moduleCallback(String funcName, int ret, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", msg);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
    }

    /**
     * Reports one stats event with the PlatformData stats map. For ret 0 and msg "ok", its value
     * reads "ret=0, msg=ok".
     */
    private void setStatsParams(String eventKey, String eventValue, int ret, String msg) {
        String v = "ret=" + ret + ", msg=" + msg;
        Map<String, String> statsMap = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(eventKey, eventValue, v, statsMap);
    }

    private void setStatsPaySuccess(String eventKey, String eventValue, int ret, String msg) {
        String v = "ret=" + ret + ", msg=" + msg;
        Map<String, String> statsMap = PlatformData.getInstance().getStatsData();
        // This is the only difference from setStatsParams: the pay message is put under "extend"
        // in the map fetched from PlatformData before reporting.
        statsMap.put("extend", msg);
        StatsInternal.getInstance().report(eventKey, eventValue, v, statsMap);
    }


    public boolean exitResult(String msg, int ret) {
        BCoreLog.d("exitResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);
        // Foreign builds forward the exit result unchanged, with no dialog and no exit here.
        if (BCoreUrls.getInstance().isForeign()) {
            moduleCallback("exit", ret, msg);
        } else if (PlatformConst.EXIT_NOT_DIALOG == ret) {
            ButtonDialog.show(PlatformModule.getInstance().getActivity(), "退出",
                    "您确定要退出游戏吗？", new ButtonDialog.onDefineListener() {
                        @Override
                        public void onClick() {
                            PlatformHandler.getInstance().exitGame();
                            moduleCallback("exit", ErrorCode.SUCCESS, "exit success");
                        }
                    }, new ButtonDialog.onCancelListener() {
                        @Override
                        public void onClick() {
                            moduleCallback("exit", -10405, "exit cancel");
                        }
                    });
        } else if (PlatformConst.EXIT_PRESS_EXIT == ret) {
            // Exit was already confirmed, so the game exits at once and the platform's msg is
            // kept.
            PlatformHandler.getInstance().exitGame();
            moduleCallback("exit", ErrorCode.SUCCESS, msg);
        } else {
            // Any other ret is reported as -141, with the original ret folded into msg. For
            // example, ret 7 with msg "fail" gives "7, fail".
            moduleCallback("exit", -141, ret + ", " + msg);
        }

        return true;
    }

    /**
     * Same payload as moduleCallback plus logging; it is also the fallback of the four-argument
     * form.
     */
    public boolean extraResult(String funcName, int ret, String msg) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg);
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", msg);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());

        return true;
    }

    public boolean extraResult(String funcName, int ret, String msg, Object obj) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg + ", data=" + obj);

        // Null data and an empty conversion result both fall back to code and msg only, so the
        // data is dropped rather than the callback.
        if (null == obj) {
            return extraResult(funcName, ret, msg);
        } else {
            String result = convert(ret, msg, obj);
            if (TextUtils.isEmpty(result)) {
                extraResult(funcName, ret, msg);
            } else {
                PlatformModule.getInstance().moduleCallback(funcName, result);
            }
        }

        return true;
    }

    public boolean initResult(String msg, int ret) {
        BCoreLog.d("initResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);
        // Success and failure go under different stats keys. The callback forwards ret and msg
        // unchanged either way.
        if (ret == ErrorCode.SUCCESS) {
            BCoreLog.d("init success");
            setStatsParams("InitCallBack", "初始化回调成功", ret, msg);
        } else {
            BCoreLog.d("init failed");
            setStatsParams("Error:InitCallBack", "初始化回调失败", ret, msg);
        }
        moduleCallback("init", ret, msg);

        return true;
    }

    /**
     * result holds JSON text on success and an error message otherwise. Login data is stored
     * before the callback is queued.
     */
    public boolean loginResult(String result, String sign, int ret) {
        BCoreLog.d("loginResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // Login data is stored only on success. On failure, result is error text, so it is never
        // parsed.
        if (ErrorCode.SUCCESS == ret) {
            PlatformData.getInstance().updateLoginData(result);
            setStatsParams("LoginCallBack", "登录回调成功", ret, result);
        } else {
            setStatsParams("Error:LoginCallBack", "登录回调失败", ret, result);
        }

        JSONObject json = new JSONObject();
        json.put("code", ret);
        if (ErrorCode.SUCCESS == ret) {
            // In pure single mode the game gets only the user_id string as data; otherwise it gets
            // the whole parsed login object. The msg is fixed to "login success" either way.
            if (PlatformHandler.getInstance().isPureSingle()) {
                JSONObject userData = JsonUtils.parseObject(result);
                json.put("data", userData.getString("user_id"));
            } else {
                json.put("data", JsonUtils.parseObject(result));
            }

            json.put("msg", "login success");
        } else {
            json.put("msg", result);
        }
        PlatformModule.getInstance().moduleCallback("login", json.toJSONString());

        return true;
    }

    public boolean logoutResult(String msg, int ret, int logoutType) {
        BCoreLog.d("logoutResult");
        BCoreLog.v("ret=" + ret + ", type=" + logoutType + ", result=" + msg);
        // Local login data is cleared only when the logout succeeded.
        if (ErrorCode.SUCCESS == ret) {
            PlatformData.getInstance().clear();
        }

        moduleCallback("logout", ret, msg);

        // Foreign builds, and every logout type other than LOGOUT_NOT_LOGIN, stop after the
        // callback.
        if (BCoreUrls.getInstance().isForeign() || PlatformConst.LOGOUT_NOT_LOGIN != logoutType) {
            return true;
        }

        // For LOGOUT_NOT_LOGIN, a successful logout starts a new login right away with a null
        // argument. A failed logout does nothing more.
        if (ErrorCode.SUCCESS == ret) {
            PlatformHandler.getInstance().login(null);
        } else {
            return true;
        }

        return true;
    }

    public boolean operatorPayResult(String result, int ret) {
        BCoreLog.d("operatorPayResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // Forwards the raw result as a "pay" callback, with no stats and no parsing, unlike
        // payResult.
        moduleCallback("pay", ret, result);

        return true;
    }

    public boolean otherFunctionResult(String funcName, String msg, int ret) {
        BCoreLog.d("otherFunctionResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + msg);

        // The name and msg travel in data as otherFuncName and parameters on success and failure
        // alike. On success the top-level msg is replaced by fixed text.
        JSONObject otherFun = new JSONObject();
        otherFun.put("otherFuncName", funcName);
        otherFun.put("parameters", msg);

        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("data", otherFun);
        if (ErrorCode.SUCCESS == ret) {
            json.put("msg", "other function success");
        } else {
            json.put("msg", msg);
        }

        PlatformModule.getInstance().moduleCallback("otherFunction", json.toJSONString());
        return true;
    }

    public boolean payResult(String msg, int ret) {
        BCoreLog.d("payResult");
        BCoreLog.v("ret=" + ret + ", result=" + msg);
        if (ErrorCode.SUCCESS == ret) {
            setStatsParams("PayCallBack", "支付回调成功", ret, msg);
            // Pure single mode adds a second "PaySuccess" event that carries msg under "extend".
            if (PlatformHandler.getInstance().isPureSingle()) {
                setStatsPaySuccess("PaySuccess", "支付回调成功", ret, msg);
            }
        } else {
            setStatsParams("Error:PayCallBack", "支付回调失败", ret, msg);
        }
        JSONObject json = new JSONObject();
        json.put("code", ret);
        // On success msg must be JSON text and is parsed into data. On failure it is passed as
        // plain msg with no data.
        if (ErrorCode.SUCCESS == ret) {
            json.put("msg", "pay success");
            json.put("data", JsonUtils.parseObject(msg));
        } else {
            json.put("msg", msg);
        }
        PlatformModule.getInstance().moduleCallback("pay", json.toJSONString());

        return true;
    }
}
