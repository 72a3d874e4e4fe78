/*
 * Turns game and device events into analytics rows and hands each one to
 * StatsExternal.getInstance().report as a map holding event_id, the fixed label YZAnalysisBA and
 * an extra string. Except in customExtra, extra is a key log_<game id>_<row name>, a tab, and a
 * pipe-separated row whose columns are placed by position, so empty columns stay as bare pipes and
 * one pipe more or fewer shifts every later column. The event methods read string values from the
 * caller's params map, and every event method but customExtra also adds device data. That data is
 * the pipe-joined device fields, a device id, or a remark JSON built from the device fields plus
 * the caller's extend map. The game id, device id and device field map are loaded on first use and
 * cached in the one shared instance from getInstance, while parseConfig separately sets the
 * heartbeat interval in heartSpace.
 */
package com.elvano.bcore.module.ba;

import android.text.TextUtils;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsExternal;
import com.elvano.bcore.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One instance holds the cached ids and device map for every report; obtain it through
 * getInstance, since the constructor is private.
 */
public class BaHandler {
    /**
     * Filled by getGameId from config key yz_game_id; while it stays empty the config is queried
     * again on each call.
     */
    private String mGameId = "";
    /**
     * Cache for getDeviceId, which only the RoleLogin, RoleLvup and RoleLogout rows call; the
     * lifecycle, heartbeat and custom rows take device_id from the device map instead.
     */
    private String mDeviceId = "";
    private String mChannelId = "";
    /**
     * Null means not yet built; getDeviceInfo is the only place that assigns it or writes into it.
     */
    private Map<String, String> mDeviceMap = null;

    /**
     * Heartbeat interval in milliseconds; parseConfig replaces it with the configured seconds
     * times 1000, raised to at least 10000.
     */
    public int heartSpace = 10 * 1000;//默认10s

    //内部函数
    private Map<String, Object> getBASatsMap(String eventId) {
        // Shared builder for the four device lifecycle rows (OpenDevice, CloseDevice,
        // SwitchForeground, SwitchBackground), whose row is only the event name followed by the
        // pipe form of the device info with log_time.
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", eventId);
        statMap.put("event_label", "YZAnalysisBA");
        // The empty paramstr makes the device string start with a pipe, so for OpenDevice and game
        // id g1 the extra reads log_g1_OpenDevice, a tab, then
        // OpenDevice||<client_version>|...|<is_vpn>|<log_time>, where the doubled pipe is the
        // empty leading column.
        String extra = String.format("log_%s_%s\t%s|%s", getGameId(), eventId,
                eventId, getDeviceInfo(DeviceInfo.MontageString, false, ""));
        statMap.put("extra", extra);
        BCoreLog.d("LifeCoyle extra:" + extra);
        return statMap;
    }
    //返回当前时间

    private String getCurrentTime() {
        // A new formatter is made on each call, using the default locale and default time zone, so
        // times are local with no zone marker; every time column and log_time in these rows comes
        // from here.
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdfDateTime.format(new Date());
    }

    //返回device_id

    private String getDeviceId() {
        // The full device info is parsed again only while the cache is empty; a missing or empty
        // device_id stores an empty string, so the next call asks again.
        if (TextUtils.isEmpty(mDeviceId)) {
            JSONObject json = JSONObject.parseObject(StatsExternal.getInstance().getDeviceInfo(null));
            mDeviceId = TextUtils.isEmpty(json.getString("device_id")) ? "" : json.getString("device_id");
        }
        return mDeviceId;
    }


    //返回的公共内容，格式为：paramstr|client_version|resolution|device_id|net_operator|net_type|os_version|language|model|factory|is_notify|total_disk_size|available_disk_size|battery_remain|is_vpn|log_time

    //type表示返回哪种类型的字符串：拼装好的字符串，或json串
    //flag为true时拼装的字符串不附加log_time
    //paramstr 带在前面的字段

    private String getDeviceInfo(DeviceInfo type, boolean flag, String paramstr) {
        // The map is built once and kept for the life of the singleton; only log_time is renewed
        // for each record. Device fields that change later, such as net_type or battery_remain,
        // are not refreshed.
        if (mDeviceMap == null) {
            mDeviceMap = getDeviceMap();
        }
        // Written into the shared map before either form is built, so both the JSON form and the
        // pipe form carry the time of this call.
        mDeviceMap.put("log_time", getCurrentTime());
        String res = "";
        // The JSON form copies every key in the map, including log_type and log_time, while the
        // pipe form picks named fields.
        if (type == DeviceInfo.JsonString) {
            JSONObject json = new JSONObject();
            for (String key : mDeviceMap.keySet()) {
                json.put(key, mDeviceMap.get(key));
            }
            res = json.toString();
        } else {
            // Pipe form: paramstr first, then fourteen device fields in this fixed order; a key
            // with no value prints as null through string concatenation.
            res = paramstr + "|" + mDeviceMap.get("client_version") + "|" + mDeviceMap.get("resolution") + "|" + mDeviceMap.get("device_id") + "|" + mDeviceMap.get("net_operator") + "|" + mDeviceMap.get("net_type") + "|" + mDeviceMap.get("os_version") + "|" + mDeviceMap.get("language") + "|" + mDeviceMap.get("model") + "|" + mDeviceMap.get("factory") + "|" + mDeviceMap.get("is_notify") + "|" + mDeviceMap.get("total_disk_size") + "|" + mDeviceMap.get("available_disk_size") + "|" + mDeviceMap.get("battery_remain") + "|" + mDeviceMap.get("is_vpn");
            // flag true drops log_time; custom passes true because it writes its own time column
            // after the role fields.
            if (!flag) {
                res += "|" + mDeviceMap.get("log_time");
            }
        }
        return res;
    }


    private Map<String, String> getDeviceMap() {
        // Field names from StatsExternal are renamed to column names here, version to
        // client_version and os to os_version, while the others keep their names.
        JSONObject deviceObject = JSONObject.parseObject(StatsExternal.getInstance().getDeviceInfo(null));
        Map<String, String> deviceMap = new HashMap<String, String>();
        deviceMap.put("client_version", deviceObject.getString("version"));
        deviceMap.put("resolution", deviceObject.getString("resolution"));
        deviceMap.put("device_id", deviceObject.getString("device_id"));
        deviceMap.put("net_operator", deviceObject.getString("net_operator"));
        deviceMap.put("net_type", deviceObject.getString("net_type"));
        deviceMap.put("os_version", deviceObject.getString("os"));
        deviceMap.put("language", deviceObject.getString("language"));
        deviceMap.put("model", deviceObject.getString("model"));
        deviceMap.put("factory", deviceObject.getString("factory"));
        deviceMap.put("is_notify", deviceObject.getString("is_notify"));
        deviceMap.put("total_disk_size", deviceObject.getString("total_disk_size"));
        deviceMap.put("available_disk_size", deviceObject.getString("available_disk_size"));
        deviceMap.put("battery_remain", deviceObject.getString("battery_remain"));
        deviceMap.put("is_vpn", deviceObject.getString("is_vpn"));
        // log_type only appears in the JSON form, where the whole map is copied; the pipe form
        // never writes it. getDeviceInfo adds log_time for each record.
        deviceMap.put("log_type", "log");
        return deviceMap;
    }

    private String getGameId() {
        // If the key is absent the default empty string leaves mGameId empty, so a record key
        // becomes, for example, log__HeartBeat until a game id is configured.
        if (TextUtils.isEmpty(mGameId)) {
            mGameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
        }
        return mGameId;
    }

    /**
     * Holder class: mInstance is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class InstanceImpl {
        private static final BaHandler mInstance = new BaHandler();
    }

    public static final BaHandler getInstance() {
        return InstanceImpl.mInstance;
    }


    private BaHandler() {
    }

    //从map里面取出字符串， 不是字符串时返回默认值
    private String getValueFromMap(Object obj, String defaultStr) {
        // Only String values pass through; any other type, even a number, gives the default, so an
        // Integer 5 under role_level becomes an empty column while the text "5" is kept, and null
        // also gives the default.
        if (obj != null && obj instanceof String) {
            return StringUtil.toString(obj);
        }
        return defaultStr;
    }

    //设备信息json串，并合入param中extend字段的内容
    private JSONObject insertExtend(Map<String, Object> param) {
        // Starting from the device JSON also refreshes log_time; each extend entry is then put
        // after the device fields, and a missing or non-map extend only logs a warning and leaves
        // the device JSON as the whole remark.
        JSONObject json = JSONObject.parseObject(getDeviceInfo(DeviceInfo.JsonString, false, ""));
        Object temp = param.get("extend");
        if (temp != null && temp instanceof Map) {
            Map<String, Object> extendMap = (Map<String, Object>) temp;
            Set<Map.Entry<String, Object>> set = extendMap.entrySet();
            Iterator<Map.Entry<String, Object>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                json.put(entry.getKey(), entry.getValue());
            }
        } else {
            BCoreLog.w("extra is not map:" + temp);
        }
        return json;
    }

    //接口函数

    //自定义事件，param字段如下：
    // event_map  key->value         Map<String,object>
    // osdk_user_id String
    // server_id  String
    // role_id    String
    // role_level String
    // op_id      String
    // event_id   String
    public void custom(Map<String, Object> params) {
        // The stat map's event_id is always Customize; the caller's event_id only appears inside
        // the row, next to the time.
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "Customize");
        statMap.put("event_label", "YZAnalysisBA");

        // op_id is later passed as the leading field of the device string, so it sits right after
        // the Customize name.
        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String event_id = getValueFromMap(params.get("event_id"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");

        // A missing or non-map event_map leaves remarkJSON empty, so the last column becomes an
        // empty JSON object and the row is still reported.
        JSONObject remarkJSON = new JSONObject();
        Object temp = params.get("event_map");
        if (temp != null && temp instanceof Map) {
            Map<String, Object> remarkMap = (Map<String, Object>) temp;
            Set<Map.Entry<String, Object>> remarkSet = remarkMap.entrySet();
            Iterator<Map.Entry<String, Object>> it = remarkSet.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                remarkJSON.put(entry.getKey(), entry.getValue());
            }
        } else {
            BCoreLog.w("event_map is not map:" + temp);
        }

        // Column order after Customize: op_id, the fourteen device fields without log_time, then
        // user, server, role, level, the current time, the caller's event_id and the event_map
        // JSON.
        String extra = String.format("log_%s_Customize\tCustomize|%s|%s|%s|%s|%s|%s|%s|%s",
                getGameId(),
                getDeviceInfo(DeviceInfo.MontageString, true, op_id),
                osdk_user_id,
                server_id,
                role_id,
                role_level,
                getCurrentTime(),
                event_id,
                remarkJSON.toString());
        statMap.put("extra", extra);
        BCoreLog.d("Custom extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }

    //自定义字段，部分固化字段需要外部自己拼装

    //参数固定为：
//    game_id，action，msg

    public void customExtra(Map<String, Object> params) {
        // No columns are built here: the caller supplies game_id, action and msg, and extra
        // becomes eco_<game_id>_<action>, a tab, then msg, so game_id g1, action buy and msg a|b
        // give eco_g1_buy, a tab, then a|b. No device data, time or configured game id is added,
        // and a missing action leaves eco_g1_ as the key.
        String action = getValueFromMap(params.get("action"), "");
        String game_id = getValueFromMap(params.get("game_id"), "");
        String msg = getValueFromMap(params.get("msg"), "");

        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "CustomizeExtra");
        statMap.put("event_label", "YZAnalysisBA");
        statMap.put("extra", String.format("eco_%s_%s\t%s", game_id, action, msg));
        StatsExternal.getInstance().report(statMap);
    }

    public void enterGame(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "RoleLogin");
        statMap.put("event_label", "YZAnalysisBA");
        // remark is built first, so the log_time inside it and the time column below come from
        // separate getCurrentTime calls.
        String remark = insertExtend(params).toString();
        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String opgame_id = getValueFromMap(params.get("opgame_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_type = getValueFromMap(params.get("role_type"), "");
        String role_name = getValueFromMap(params.get("role_name"), "");
        String role_career = getValueFromMap(params.get("role_career"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String role_vip = getValueFromMap(params.get("role_vip"), "");
        String role_unionid = getValueFromMap(params.get("role_unionid"), "");
        String role_regtime = getValueFromMap(params.get("role_regtime"), "");
        String role_paid = getValueFromMap(params.get("role_paid"), "");
        String role_exp = getValueFromMap(params.get("role_exp"), "");
        String role_energy = getValueFromMap(params.get("role_energy"), "");
        String diamond = getValueFromMap(params.get("diamond"), "");
        String blackdiamond = getValueFromMap(params.get("blackdiamond"), "");
        String money = getValueFromMap(params.get("money"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");


        // Row order: two empty columns, op_id, opgame_id, server_id, time, then the literal text
        // client_ip as it stands, the device id, the user and role fields, diamond, blackdiamond
        // and money, then the literals 0 and app before the remark.
        String extra = String.format("log_%s_RoleLogin\tRoleLogin|||%s|%s|%s|%s|client_ip|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|0|app|%s",
                getGameId(),
                op_id,
                opgame_id,
                server_id,
                getCurrentTime(),
                getDeviceId(),
                osdk_user_id,
                role_id,
                role_type,
                role_name,
                role_career,
                role_level,
                role_vip,
                role_unionid,
                role_regtime,
                role_paid,
                role_exp,
                role_energy,
                diamond,
                blackdiamond,
                money,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("RoleLogin extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }

    public void exitGame(Map<String, Object> params) {
        // Reported through the lifecycle builder with the name CloseDevice.
        Map<String, Object> statMap = getBASatsMap("CloseDevice");
        StatsExternal.getInstance().report(statMap);
    }


    public void levelUp(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "RoleLvup");
        statMap.put("event_label", "YZAnalysisBA");

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        // start_level goes into before_lup and end_level into after_lup; the row writes end_level
        // in the earlier column and start_level in the next one.
        String before_lup = getValueFromMap(params.get("start_level"), "");
        String after_lup = getValueFromMap(params.get("end_level"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");

        String remark = insertExtend(params).toString();
        // After role_id, three empty columns come before the two levels, and twelve empty columns
        // separate them from the remark.
        String extra = String.format("log_%s_RoleLvup\tRoleLvup|||%s||%s|%s||%s|%s|%s||||%s|%s||||||||||||%s",
                getGameId(),
                op_id,
                server_id,
                getCurrentTime(),
                getDeviceId(),
                osdk_user_id,
                role_id,
                after_lup,
                before_lup,
                remark);

        statMap.put("extra", extra);
        BCoreLog.d("LevelUp extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }

    public void logout(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "RoleLogout");
        statMap.put("event_label", "YZAnalysisBA");
        String remark = insertExtend(params).toString();

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String online_time = getValueFromMap(params.get("online_time"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");
        // The current time and online_time sit two columns apart, followed by the device id and
        // user, with the remaining columns left empty before the remark.
        String extra = String.format("log_%s_RoleLogout\tRoleLogout|||%s|||%s||%s||%s|%s|||||||||||||||||%s",
                getGameId(),
                op_id,
                getCurrentTime(),
                online_time,
                getDeviceId(),
                osdk_user_id,
                remark);

        statMap.put("extra", extra);
        BCoreLog.d("RoleLgout extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }


    public void pay(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "PayRecharge");
        statMap.put("event_label", "YZAnalysisBA");

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String order_id = getValueFromMap(params.get("order_id"), "");
        String source = getValueFromMap(params.get("source"), "");
        String money = getValueFromMap(params.get("money"), "");
        String currency = getValueFromMap(params.get("currency"), "");
        String pay_money = getValueFromMap(params.get("pay_money"), "");
        String pay_type = getValueFromMap(params.get("pay_type"), "");
        String opgame_id = getValueFromMap(params.get("opgame_id"), "");
        String role_type = getValueFromMap(params.get("role_type"), "");
        String role_name = getValueFromMap(params.get("role_name"), "");
        String role_career = getValueFromMap(params.get("role_career"), "");
        String role_vip = getValueFromMap(params.get("role_vip"), "");
        String role_regtime = getValueFromMap(params.get("role_regtime"), "");
        String role_paid = getValueFromMap(params.get("role_paid"), "");
        String diamond = getValueFromMap(params.get("diamond"), "");
        String blackdiamond = getValueFromMap(params.get("blackdiamond"), "");
        String pay_discount = getValueFromMap(params.get("pay_discount"), "");
        String pay_itemid = getValueFromMap(params.get("pay_itemid"), "");
        String pay_diamond = getValueFromMap(params.get("pay_diamond"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");
        String remark = insertExtend(params).toString();

        // Unlike RoleLogin, this row has neither the client_ip text nor a device id after the
        // time, so the user id follows the time directly; the pay fields sit between role_paid and
        // diamond, and the row again ends with 0, app and the remark.
        String extra = String.format("log_%s_PayRecharge\tPayRecharge|||%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|0|app|%s",
                getGameId(),
                op_id,
                opgame_id,
                server_id,
                getCurrentTime(),
                osdk_user_id,
                role_id,
                role_type,
                role_name,
                role_career,
                role_level,
                role_vip,
                role_regtime,
                role_paid,
                pay_type,
                order_id,
                pay_discount,
                source,
                pay_itemid,
                pay_money,
                currency,
                pay_diamond,
                diamond,
                blackdiamond,
                money,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("PayRecharge extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }

    public void goodsConsume(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        // Shares the RsProduce name and event_id with rewards; the rows differ only in the trigger
        // column, which stays empty here, so number lands in the same column as the value that
        // rewards writes.
        statMap.put("event_id", "RsProduce");
        statMap.put("event_label", "YZAnalysisBA");

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String item = getValueFromMap(params.get("item"), "");
        String number = getValueFromMap(params.get("number"), "");
        String rs_behavior = getValueFromMap(params.get("rs_behavior"), "");
        String price = getValueFromMap(params.get("price"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");
        JSONObject tempJson = insertExtend(params);
        // price goes into the remark after the extend entries and is not a row column.
        tempJson.put("price", price);
        String remark = tempJson.toString();

        String extra = String.format("log_%s_RsProduce\tRsProduce|||%s||%s|%s|%s|%s||||%s|||||%s|%s|||%s||||%s",
                getGameId(),
                op_id,
                server_id,
                getCurrentTime(),
                osdk_user_id,
                role_id,
                role_level,
                item,
                rs_behavior,
                number,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("goodsConsume extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }


    public void openDevice(Map<String, Object> params) {
        // Each lifecycle method differs only in the name passed to getBASatsMap, which becomes
        // both event_id and the row's first field.
        Map<String, Object> statMap = getBASatsMap("OpenDevice");
        StatsExternal.getInstance().report(statMap);
    }


    public void switchForeground(Map<String, Object> params) {
        Map<String, Object> statMap = getBASatsMap("SwitchForeground");
        StatsExternal.getInstance().report(statMap);
    }


    public void switchBackground(Map<String, Object> params) {
        Map<String, Object> statMap = getBASatsMap("SwitchBackground");
        StatsExternal.getInstance().report(statMap);
    }


    public void heartBeat(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "HeartBeat");
        statMap.put("event_label", "YZAnalysisBA");
        // Same row shape as the lifecycle rows with HeartBeat as the name, built inline; unlike
        // getBASatsMap this path writes no debug log.
        String extra = String.format("log_%s_HeartBeat\tHeartBeat|%s",
                getGameId(),
                getDeviceInfo(DeviceInfo.MontageString, false, ""));
        statMap.put("extra", extra);
        StatsExternal.getInstance().report(statMap);
    }


    public void missionBegin(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        // Reported with event_id MissionStart but the row name BhBehavior, shared with missionEnd;
        // mission_id fills the column after the role level gap, and the literal 1 sits in the
        // column where missionEnd writes b_value.
        statMap.put("event_id", "MissionStart");
        statMap.put("event_label", "YZAnalysisBA");
        String remark = insertExtend(params).toString();

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String event_cause = getValueFromMap(params.get("mission_id"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");
        String extra = String.format("log_%s_BhBehavior\tBhBehavior|||%s||%s|%s|%s|%s||||%s|||||%s|||1|||%s",
                getGameId(),
                op_id,
                server_id,
                getCurrentTime(),
                osdk_user_id,
                role_id,
                role_level,
                event_cause,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("MissionBegin extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }


    public void missionEnd(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "MissionEnd");
        statMap.put("event_label", "YZAnalysisBA");
        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String event_cause = getValueFromMap(params.get("mission_id"), "");
        // b_value fills the column that missionBegin sets to 1.
        String end_type = getValueFromMap(params.get("b_value"), "");
        String failed_reason = getValueFromMap(params.get("cause"), "");
        String m_time = getValueFromMap(params.get("duration"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");

        JSONObject tempJson = insertExtend(params);
        // cause and duration are added to the remark after the extend entries and are not row
        // columns.
        tempJson.put("cause", failed_reason);
        tempJson.put("duration", m_time);
        String remark = tempJson.toString();

        String extra = String.format("log_%s_BhBehavior\tBhBehavior|||%s||%s|%s|%s|%s||||%s|||||%s|||%s|||%s",
                getGameId(),
                op_id,
                server_id,
                getCurrentTime(),
                osdk_user_id,
                role_id,
                role_level,
                event_cause,
                end_type,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("MissionEnd extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }


    public void rewards(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "RsProduce");
        statMap.put("event_label", "YZAnalysisBA");

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String item = getValueFromMap(params.get("item"), "");
        // number is read into value and written after trigger with one empty column between, the
        // same column goodsConsume uses for number.
        String value = getValueFromMap(params.get("number"), "");
        String rs_behavior = getValueFromMap(params.get("rs_behavior"), "");
        String price = getValueFromMap(params.get("price"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");
        String trigger = getValueFromMap(params.get("trigger"), "");

        JSONObject tempJson = insertExtend(params);
        tempJson.put("price", price);
        String remark = tempJson.toString();

        String extra = String.format("log_%s_RsProduce\tRsProduce|||%s||%s|%s|%s|%s||||%s|||||%s|%s|%s||%s||||%s",
                getGameId(),
                op_id,
                server_id,
                getCurrentTime(),
                osdk_user_id,
                role_id,
                role_level,
                item,
                rs_behavior,
                trigger,
                value,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("rewards extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }


    public void payConsume(Map<String, Object> params) {
        Map<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("event_id", "PayConsume");
        statMap.put("event_label", "YZAnalysisBA");

        String osdk_user_id = getValueFromMap(params.get("osdk_user_id"), "");
        String server_id = getValueFromMap(params.get("server_id"), "");
        String role_id = getValueFromMap(params.get("role_id"), "");
        String role_level = getValueFromMap(params.get("role_level"), "");
        String item = getValueFromMap(params.get("item"), "");
        String price = getValueFromMap(params.get("price"), "");
        String number = getValueFromMap(params.get("number"), "");
        String op_id = getValueFromMap(params.get("op_id"), "");
        JSONObject tempJson = insertExtend(params);
        // price and number go only into the remark JSON, after the extend entries; item is the
        // only purchase field written as a row column.
        tempJson.put("price", price);
        tempJson.put("number", number);
        String remark = tempJson.toString();
        String extra = String.format("log_%s_PayConsume\tPayConsume|||%s||%s|%s|%s|%s||||%s|||||||||%s||||||||%s",
                getGameId(),
                op_id,
                server_id,
                getCurrentTime(),
                osdk_user_id,
                role_id,
                role_level,
                item,
                remark);
        statMap.put("extra", extra);
        BCoreLog.d("PayConsume extra:" + extra);
        StatsExternal.getInstance().report(statMap);
    }

    // 解析平台配置
    public void parseConfig(String logconfig) {
        try {

            JSONObject json = JSONObject.parseObject(logconfig);
            // Only the first element of sdk_list is read; an empty list leaves heartSpace
            // unchanged.
            JSONArray sdkList = json.getJSONArray("sdk_list");
            //配置文件json结构：{"sdk_list":[{"extr":{"space":,"log_level":}}]}
            if (0 < sdkList.size()) {
                // The extr value is turned to text and parsed again, and only its space key is
                // read below.
                JSONObject extr = JSONObject.parseObject(sdkList.getJSONObject(0).get("extr").toString());
                // The space value is in seconds and heartSpace is in milliseconds; for example, a
                // space of 30 gives 30000, and a space under 10 gives 10 s. Any parse failure here,
                // or a missing sdk_list or extr, is caught below and leaves heartSpace at its
                // previous value.
                int space = Integer.valueOf(extr.get("space").toString());//单位：s
                // The multiplication is int arithmetic: a space of 3000000 wraps to -1294967296,
                // which the check below raises to 10000.
                heartSpace = space * 1000;
                BCoreLog.d("space:" + extr.get("space").toString());
                if (heartSpace < 10 * 1000) {
                    heartSpace = 10 * 1000;
                }
            }
        } catch (Exception e) {
            // Any failure is only logged and nothing is rethrown to the caller.
            BCoreLog.e("parse ba config failed:" + e.getMessage());
        }
    }

    /**
     * Selects the output of getDeviceInfo: JsonString gives the whole device map as JSON,
     * MontageString the pipe-joined columns.
     */
    private enum DeviceInfo {
        JsonString,
        MontageString
    }
}
