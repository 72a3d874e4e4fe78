/*
 * Singleton store for the current player's session data, held in one GameParams object. Login
 * responses, pay parameters and role updates write into it. getStatsData reads it, together with
 * config, channel and module values, into the flat String map that stat reports carry;
 * PlatformHttp.loginVerify passes that map to StatsInternal.report. clear swaps in a fresh
 * GameParams.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.repair.RepairOut;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class dealing with all platform data.
 *
 */
public class PlatformData {

    // game data
    private GameParams mGameData = new GameParams();

    // a singleton object use static map, and need always in memory
    private PlatformData() {}

    /**
     * Lazy holder, so the instance is built on the first getInstance call.
     */
    private static class InstanceImpl  {
        private final static PlatformData mInstance = new PlatformData();
    }

    /**
     * Get single instance.
     */
    public final static PlatformData getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * clear all datas
     */
    public void clear() {
        // Replaces the object rather than emptying it, so a GameParams obtained earlier from
        // getGameData keeps the old values and no longer feeds this store.
        mGameData = new GameParams();
    }

    /**
     * Returns the live object, so changes made through it show up in getStatsData.
     */
    public GameParams getGameData() {
        return mGameData;
    }

    /**
     * get stats data
     */
    public Map<String, String> getStatsData() {
        // Builds a new map on each call; null role fields become "" so that every key is present.
        Map<String, String> gamedata = new HashMap<String, String>();
        gamedata.put("server_id", mGameData.getServerId() == null ? "" : mGameData.getServerId());
        gamedata.put("account", mGameData.getAccountId() == null ? "" : mGameData.getAccountId());
        gamedata.put("role_id", mGameData.getRoleId() == null ? "" : mGameData.getRoleId());
        gamedata.put("role_name", mGameData.getRoleName() == null ? "" : mGameData.getRoleName());
        gamedata.put("role_level", mGameData.getRoleLevel() == null ? "" : mGameData.getRoleLevel());
        gamedata.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        gamedata.put("channel_id", AppUtils.getChannelId());
        gamedata.put("framework_version", PlatformModule.getInstance().getModuleVersion());
        gamedata.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
        // A single args map is reused: the second put overwrites "key", so the second invoke asks
        // for "opgameid" with no leftover "opid".
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("key", "opid");
        String opId = StringUtil.toString(RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue", args));
        // An empty or null op id is sent as "0", not "".
        gamedata.put("op_id", TextUtils.isEmpty(opId) ? "0" : opId);
        args.put("key", "opgameid");
        String gameId = StringUtil.toString(RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue", args));
        gamedata.put("op_game_id", TextUtils.isEmpty(gameId) ? "0" : gameId);
        // vip_grade falls back to the generic "vip" entry: with only "vip"="3" stored the map gets
        // vip_grade "3"; with neither entry it gets "".
        String vipInfo = mGameData.getData("vip_grade", "");
        gamedata.put("vip_grade", TextUtils.isEmpty(vipInfo) ? mGameData.getData("vip", "") : vipInfo);
        gamedata.put("login_sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        gamedata.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));
        BCoreLog.v("getStatsData: " + gamedata);
        return gamedata;
    }
    /**
     * Update game data from result login
     */
    public void updateLoginData(String result) {
        // do update gamedata from login net response
        JSONObject loginAll = JsonUtils.parseObject(result);
        // response is err return.
        if (null == loginAll) {
            // When parsing yields null, the stored data is left untouched.
            return;
        }
        // single no data
        if (PlatformHandler.getInstance().isPureSingle()) {
            // In pure-single mode the account id is the top-level "user_id" of the response, and
            // no ticket is read.
            mGameData.setAccountId(JsonUtils.parseObject(result).getString("user_id"));
        } else {
            // set login encrypt data
            mGameData.setLoginData(loginAll.getString(PlatformConst.KEY_DATA));

            // set base64 ticket
            JSONObject loginTicket = JsonUtils.parseObject(EncryptUtils.deBase64fromString(loginAll.getString(PlatformConst.KEY_OSDK_TICKET)));
            // The osdk_ticket field is Base64 text of a JSON object; if decoding or parsing gives
            // null, the account and osdk user ids keep their previous values.
            if (loginTicket != null) {
                mGameData.setAccountId(loginTicket.getString(PlatformConst.KEY_USER_ID));
                mGameData.setOsdkUserId(loginTicket.getString(PlatformConst.KEY_OSDK_USER_ID));
            }
        }
    }

    /**
     * Update game data from pay
     */
    public void updatePayData(Map<String, Object> payParams) {
        // Copies every pay entry into the generic data map as a String, overwriting any earlier
        // value under the same key.
        for (Map.Entry<String, Object> keypair : payParams.entrySet()) {
            mGameData.setData(keypair.getKey(), StringUtil.toString(keypair.getValue()));
        }
    }

    /**
     * Update game data from game data
     */
    public void updateRoleData(Map<String, Object> params) {
        if (null == params) {
            BCoreLog.w("data params is null, update failed");
            return;
        }
        // Known role keys go to typed fields, and "level" sets the role level that getStatsData
        // sends as role_level; any other key, such as "vip_grade", goes to the generic data map.
        for (Map.Entry<String, Object> keypair : params.entrySet()) {
            String key = keypair.getKey();
            if ("role_id".equals(key)) {
                mGameData.setRoleId(StringUtil.toString(keypair.getValue()));
            } else if ("role_name".equals(key)) {
                mGameData.setRoleName(StringUtil.toString(keypair.getValue()));
            } else if ("level".equals(key)) {
                mGameData.setRoleLevel(StringUtil.toString(keypair.getValue()));
            } else if ("server_id".equals(key)) {
                mGameData.setServerId(StringUtil.toString(keypair.getValue()));
            } else if ("server_name".equals(key)) {
                mGameData.setServerName(StringUtil.toString(keypair.getValue()));
            } else {
                mGameData.setData(key, StringUtil.toString(keypair.getValue()));
            }
        }
    }
}
