/*
 * Drives the ba module through AthenaSDK.invoke in an app started by AthenaHost and reads the
 * /other requests that BackendServer received, keeping only those labelled YZAnalysisBA. Each
 * record's extra field is matched against a template turned into a regex. In that regex, player
 * fields must equal the key followed by the player number, times must have a date-time shape and
 * device parts must equal StatsExternal's device info. The trailing remark JSON is captured for
 * further checks. Counts are taken relative to records already logged.
 */
package com.elvano.bcore.module.ba;

import android.os.Looper;

import com.elvano.android.framework.json.JSONObject;

import com.elvano.bcore.module.stat.StatsExternal;
import com.selnovel.openapi.AthenaSDK;
import com.selnovel.stub.BackendServer;
import com.selnovel.unity.MainActivity;
import com.valrelix.unity.AthenaHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaModuleTest {

    /**
     * Every field set on a test player; player(n) maps each one to its own name followed by n, so
     * a value in a record shows which key filled that column.
     */
    private static final String[] KEYS = {"osdk_user_id", "server_id", "role_id", "role_level", "op_id",
            "opgame_id", "role_type", "role_name", "role_career", "role_vip", "role_unionid", "role_regtime",
            "role_paid", "role_exp", "role_energy", "diamond", "blackdiamond", "money", "start_level",
            "end_level", "online_time", "order_id", "source", "currency", "pay_money", "pay_type",
            "pay_discount", "pay_itemid", "pay_diamond", "item", "number", "rs_behavior", "price",
            "mission_id", "b_value", "cause", "duration", "trigger", "event_id", "action", "game_id", "msg"};

    /** Function, then its record: {key} is the player's value, {T} a time, {ID} the device id,
     *  {DEV} the device columns, {R} the remark JSON. */
    private static final String[][] KINDS = {
            {"custom", "log_30001_Customize\tCustomize|{op_id}|{DEV}|{osdk_user_id}|{server_id}|{role_id}|{role_level}|{T}|{event_id}|{R}"},
            {"customExtra", "eco_{game_id}_{action}\t{msg}"},
            {"enterGame", "log_30001_RoleLogin\tRoleLogin|||{op_id}|{opgame_id}|{server_id}|{T}|client_ip|{ID}|{osdk_user_id}|{role_id}|{role_type}|{role_name}|{role_career}|{role_level}|{role_vip}|{role_unionid}|{role_regtime}|{role_paid}|{role_exp}|{role_energy}|{diamond}|{blackdiamond}|{money}|0|app|{R}"},
            {"exitGame", "log_30001_CloseDevice\tCloseDevice||{DEV}|{T}"},
            {"levelUp", "log_30001_RoleLvup\tRoleLvup|||{op_id}||{server_id}|{T}||{ID}|{osdk_user_id}|{role_id}||||{end_level}|{start_level}||||||||||||{R}"},
            {"logout", "log_30001_RoleLogout\tRoleLogout|||{op_id}|||{T}||{online_time}||{ID}|{osdk_user_id}|||||||||||||||||{R}"},
            {"pay", "log_30001_PayRecharge\tPayRecharge|||{op_id}|{opgame_id}|{server_id}|{T}|{osdk_user_id}|{role_id}|{role_type}|{role_name}|{role_career}|{role_level}|{role_vip}|{role_regtime}|{role_paid}|{pay_type}|{order_id}|{pay_discount}|{source}|{pay_itemid}|{pay_money}|{currency}|{pay_diamond}|{diamond}|{blackdiamond}|{money}|0|app|{R}"},
            {"goodsConsume", "log_30001_RsProduce\tRsProduce|||{op_id}||{server_id}|{T}|{osdk_user_id}|{role_id}||||{role_level}|||||{item}|{rs_behavior}|||{number}||||{R}"},
            {"openDevice", "log_30001_OpenDevice\tOpenDevice||{DEV}|{T}"},
            {"switchForeground", "log_30001_SwitchForeground\tSwitchForeground||{DEV}|{T}"},
            {"switchBackground", "log_30001_SwitchBackground\tSwitchBackground||{DEV}|{T}"},
            {"heartBeat", "log_30001_HeartBeat\tHeartBeat||{DEV}|{T}"},
            {"missionBegin", "log_30001_BhBehavior\tBhBehavior|||{op_id}||{server_id}|{T}|{osdk_user_id}|{role_id}||||{role_level}|||||{mission_id}|||1|||{R}"},
            {"missionEnd", "log_30001_BhBehavior\tBhBehavior|||{op_id}||{server_id}|{T}|{osdk_user_id}|{role_id}||||{role_level}|||||{mission_id}|||{b_value}|||{R}"},
            {"rewards", "log_30001_RsProduce\tRsProduce|||{op_id}||{server_id}|{T}|{osdk_user_id}|{role_id}||||{role_level}|||||{item}|{rs_behavior}|{trigger}||{number}||||{R}"},
            {"payConsume", "log_30001_PayConsume\tPayConsume|||{op_id}||{server_id}|{T}|{osdk_user_id}|{role_id}||||{role_level}|||||||||{item}||||||||{R}"},
    };

    @Before
    public void setUp() throws Exception {
        // Tests never expect an empty log; each takes the current record count as its baseline.
        BackendServer.start();
    }

    private static List<Map<String, String>> baRecords() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : BackendServer.requests("/other")) {
            // Filtering on event_label skips records that other modules send to the same /other
            // path, such as stats reports.
            if ("YZAnalysisBA".equals(request.get("event_label"))) {
                list.add(request);
            }
        }
        return list;
    }

    /** The one record that arrives after the first `seen` ones. */
    private static Map<String, String> nextRecord(int seen) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. The assertion then demands exactly seen + 1 records,
        // so a missing record or an extra one fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (baRecords().size() <= seen && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        List<Map<String, String>> records = baRecords();
        assertEquals(seen + 1, records.size());
        return records.get(seen);
    }

    private static String device(String column) {
        // Reads one column of the device info that StatsExternal reports, which is the source the
        // records' device columns must match.
        return String.valueOf(JSONObject.parseObject(StatsExternal.getInstance().getDeviceInfo(null)).getString(column));
    }

    /** Checks the record against the template for the player n and returns its remark, or null. */
    private static JSONObject check(String template, Map<String, String> record, int n) throws Exception {
        // {DEV} stands for these fourteen columns, joined with | in this order.
        StringBuilder dev = new StringBuilder();
        for (String column : new String[] {"version", "resolution", "device_id", "net_operator", "net_type", "os",
                "language", "model", "factory", "is_notify", "total_disk_size", "available_disk_size",
                "battery_remain", "is_vpn"}) {
            dev.append(dev.length() == 0 ? "" : "|").append(device(column));
        }
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        int last = 0;
        // Literal text between placeholders is quoted. {T} becomes a yyyy-MM-dd HH:mm:ss pattern,
        // {R} a greedy capture of a braced object, {ID} and {DEV} the device values, and any other
        // {key} the literal key plus n. Example: "RoleLogout|||{op_id}" with n = 2 becomes a
        // quoted "RoleLogout|||" followed by a quoted "op_id2".
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start())));
            String key = m.group(1);
            regex.append("T".equals(key) ? "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"
                    : "R".equals(key) ? "(\\{.*\\})"
                    : Pattern.quote("ID".equals(key) ? device("device_id") : "DEV".equals(key) ? dev.toString() : key + n));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last)));
        // DOTALL lets the remark span newlines, and matches() requires the whole extra value to
        // fit, so any missing, extra or reordered column fails.
        Matcher extra = Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(record.get("extra"));
        assertTrue(template + "\n" + record.get("extra"), extra.matches());
        // A template without {R} has no capture group and gives null; otherwise the captured
        // remark is parsed.
        return extra.groupCount() == 0 ? null : JSONObject.parseObject(extra.group(1));
    }

    private static String logTime(Map<String, String> record) {
        String extra = record.get("extra");
        // Device record templates end in {T}, and yyyy-MM-dd HH:mm:ss is 19 characters long, so
        // this suffix is the record's timestamp.
        return extra.substring(extra.length() - 19);
    }

    /**
     * Player n maps each key to key plus n, for example role_id to role_id2 when n is 2; extend
     * and event_map both carry guild set to guild plus n, which the remark must echo.
     */
    private static Map<String, Object> player(int n) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (String key : KEYS) {
            params.put(key, key + n);
        }
        params.put("extend", Collections.singletonMap("guild", "guild" + n));
        params.put("event_map", Collections.singletonMap("guild", "guild" + n));
        return params;
    }

    @Test
    public void eachRecordKindReachesTheBackendInItsColumnOrder() throws Exception {
        int seen = baRecords().size();
        // Starting the host sends a switchForeground record (KINDS[9]) before any invoke; device
        // templates hold no player fields, so the 0 passed as n is never used.
        ActivityController<MainActivity> controller = AthenaHost.start();
        Map<String, String> foreground = nextRecord(seen++);
        check(KINDS[9][1], foreground, 0);
        // Each kind is invoked for players 1 and 2 and must produce exactly one record holding
        // that player's values; kinds with a remark must carry the player's guild.
        for (int n = 1; n <= 2; n++) {
            for (String[] kind : KINDS) {
                AthenaSDK.invoke("ba", kind[0], player(n));
                Map<String, String> record = nextRecord(seen++);
                JSONObject remark = check(kind[1], record, n);
                if (remark != null) {
                    assertEquals("guild" + n, remark.getString("guild"));
                }
            }
        }
        // each device record carries its own log_time, not the first record's
        Thread.sleep(1100);
        // Sleeping more than a second makes the heartbeat's seconds differ from the foreground
        // record's. Idling the main looper through 30 s of its time then lets a scheduled
        // heartbeat fire, which must give a heartBeat record (KINDS[11]).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        Map<String, String> heartBeat = nextRecord(seen++);
        check(KINDS[11][1], heartBeat, 0);
        assertNotEquals(logTime(foreground), logTime(heartBeat));
        // Pausing the activity must send a switchBackground record (KINDS[10]).
        controller.pause();
        check(KINDS[10][1], nextRecord(seen), 0);
        controller.resume();
    }

    @Test
    public void nonStringValueIsSentEmptyAndConfigSetsTheHeartbeat() throws Exception {
        int seen = baRecords().size();
        AthenaHost.start();
        // Consumes the record that start-up sends, unchecked.
        nextRecord(seen++);
        Map<String, Object> params = player(1);
        // An Integer server_id and a List role_id are not strings, so their columns must be empty;
        // the template below is KINDS[4] with those two placeholders removed.
        params.put("server_id", 7);
        params.put("role_id", Collections.singletonList("r"));
        AthenaSDK.invoke("ba", "levelUp", params);
        check("log_30001_RoleLvup\tRoleLvup|||{op_id}|||{T}||{ID}|{osdk_user_id}|||||{end_level}|{start_level}||||||||||||{R}",
                nextRecord(seen), 1);

        BaHandler handler = BaHandler.getInstance();
        // A config space of 30 gives 30000, so space is read in seconds and heartSpace holds
        // milliseconds. A space of 0 resolves to 10000, and a config without sdk_list leaves the
        // previous value. Starting from 1000 shows that the 10000 comes from parseConfig.
        handler.heartSpace = 1000;
        handler.parseConfig("{\"sdk_list\":[{\"extr\":{\"space\":0}}]}");
        assertEquals(10000, handler.heartSpace);
        handler.parseConfig("{\"sdk_list\":[{\"extr\":{\"space\":30}}]}");
        assertEquals(30000, handler.heartSpace);
        handler.parseConfig("{\"other\":[]}");
        assertEquals(30000, handler.heartSpace);
    }

    @Test
    public void forbiddenBaSendsNothing() throws Exception {
        // With ba forbidden before start, no ba record may arrive: not at start-up, not for
        // openDevice, and not during 30 s of idled looper time.
        AthenaSDK.forbidModule("ba");
        int seen = baRecords().size();
        AthenaHost.start();
        AthenaSDK.invoke("ba", "openDevice", player(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("event_id", "after_forbid");
        // A stats report travels to the same /other path. Waiting until it appears, plus 300 ms
        // more, gives any earlier ba record time to land before the count is compared.
        AthenaSDK.invoke("stats", "report", event);
        long deadline = System.currentTimeMillis() + 10000;
        while (!BackendServer.requests("/other").toString().contains("after_forbid")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        assertEquals(seen, baRecords().size());
    }
}
