/*
 * Sends events through each AwInSDK reporting entry and checks where they landed. The places
 * checked are the backend's roleReports, the saved GameReportData, the Huawei PlayersClient's
 * saved role, and the events recorded by ThinkingData, Firebase, AppsFlyer and Adjust. An Adjust
 * mapping is added to the config before launch, and a guest login comes first so reports carry the
 * account. Role reports are read by arrival index, so each call is made in turn and the test waits
 * for the report count before indexing.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import cn.thinkingdata.analytics.TDAnalytics;

/** Role and custom events reach the backend, the channel and the analytics; TD-only reports by type. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    @Test
    public void eventsReachBackendChannelAndAnalytics() throws Exception {
        BackendServer backend = ExampleHost.backend();
        // Maps levelup to an Adjust token before launch. Adjust then gets adj_levelup, while
        // buy_item, which has no mapping, goes out under its own name.
        backend.config.getJSONObject("adjust").getJSONObject("dc").put("levelup", "adj_levelup");
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        String account = ExampleHost.loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();

        // A role event, while a channel that takes role reports is set.
        Map<String, Object> role = new HashMap<>();
        // The values have mixed types: serverId is given as an int and comes back as the string
        // "7", and time is given as an int and is read back as a long.
        role.put("serverId", 7);
        role.put("roleId", "r1");
        role.put("nickName", "Hero");
        role.put("time", 1700000000);
        role.put("regTime", 1690000000L);
        role.put("level", 5);
        role.put("server_name", "Seven");
        // The channel type is set only around the levelup call and cleared before the custom
        // event, so only levelup runs with the Huawei channel.
        ChannelManage.channelType = ChannelManage.ChannelType.HUAWEI;
        sdk.platformEventReport("levelup", role);
        ChannelManage.channelType = "";
        Map<String, Object> custom = new HashMap<>();
        custom.put("item", "sword");
        sdk.platformEventReport("buy_item", custom);
        // Waits for both reports; the indexes below rely on levelup arriving first.
        ExampleHost.runUntil(() -> backend.roleReports.size() == 2, 10000);

        JSONObject levelup = backend.roleReports.get(0);
        assertEquals(202, levelup.getIntValue("type"));
        assertEquals(account, levelup.getString("account"));
        JSONObject data = levelup.getJSONObject("data");
        assertEquals("levelup", data.getString("reportType"));
        assertEquals("7", data.getString("serverId"));
        assertEquals("r1", data.getString("roleId"));
        assertEquals(1700000000L, data.getLongValue("time"));
        assertEquals(5, data.getIntValue("level"));
        // The role data is also saved locally and can be read through SPUtils.
        assertEquals("r1", SPUtils.getGameReportData().roleId);
        Object channelRole = field(PlayersClient.class, null, "savedRole");
        assertEquals("Hero", field(PlayerRoleInfo.class, channelRole, "roleName"));
        assertEquals("7", field(PlayerRoleInfo.class, channelRole, "serverId"));

        // A name other than levelup goes out with reportType custom; its name and properties are
        // packed as a JSON string in ext.
        JSONObject buy = backend.roleReports.get(1).getJSONObject("data");
        assertEquals("custom", buy.getString("reportType"));
        JSONObject ext = JSON.parseObject(buy.getString("ext"));
        assertEquals("buy_item", ext.getString("event_name"));
        assertEquals("sword", ext.getJSONObject("event_properties").getString("item"));

        // All four analytics receive both names. Adjust is checked by its event tokens, so levelup
        // shows up there as adj_levelup.
        assertTrue(tracked().containsAll(List.of("levelup", "buy_item")));
        assertTrue(FirebaseAnalytics.loggedEvents.containsAll(List.of("levelup", "buy_item")));
        assertTrue(AppsFlyerLib.loggedEvents.containsAll(List.of("levelup", "buy_item")));
        List<String> adjust = new ArrayList<>();
        for (AdjustEvent e : Adjust.trackedEvents) {
            adjust.add(e.eventToken);
        }
        assertTrue(adjust.containsAll(List.of("adj_levelup", "buy_item")));

        // The deprecated form: ids are kept while the config's is_role_report is on.
        GameReportData enter = new GameReportData();
        enter.reportType = "entersvr";
        enter.serverId = "s2";
        enter.roleId = "r2";
        enter.nickName = "Hero";
        sdk.gameReport(enter);
        // Waits for a third report; index 2 relies on the two earlier reports.
        ExampleHost.runUntil(() -> backend.roleReports.size() == 3, 10000);
        JSONObject entered = backend.roleReports.get(2).getJSONObject("data");
        assertEquals("entersvr", entered.getString("reportType"));
        assertEquals("s2", entered.getString("serverId"));
        assertEquals("Hero", entered.getString("nickName"));

        // ThinkingData only: a tracked event, then user properties by type 1-8.
        sdk.platformEventReportToTD("td_only", custom);
        // td_only reaches ThinkingData but not Firebase.
        assertTrue(tracked().contains("td_only"));
        assertTrue(!FirebaseAnalytics.loggedEvents.contains("td_only"));
        // Records from before this point are skipped, so only the eight attribute calls are
        // compared.
        int before = TDAnalytics.records.size();
        for (int type = 1; type <= 8; type++) {
            sdk.eventReportToTDAttribute(type, Collections.singletonMap("p" + type, type));
        }
        List<String> types = new ArrayList<>();
        for (org.json.JSONObject r : TDAnalytics.records.subList(before, TDAnalytics.records.size())) {
            types.add(r.getString("#type"));
        }
        // The eight calls give seven user records, and the p2 value sent with type 2 is found in
        // the super properties.
        assertEquals(List.of("user_set", "user_setOnce", "user_add", "user_unset", "user_del", "user_append",
                "user_uniq_append"), types);
        assertEquals(2, TDAnalytics.superProperties.getInt("p2"));
    }

    /** What the channel's stand-in kept (it has no getters). */
    private static Object field(Class<?> owner, Object of, String name) throws Exception {
        // Reads a private field by reflection; pass null as the object for a static field such as
        // PlayersClient.savedRole.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /**
     * Collects the names of ThinkingData records whose #type is track, in recorded order, and
     * skips user_* records. org.json's getString throws a checked JSONException, hence the throws
     * clause.
     */
    private static List<String> tracked() throws Exception {
        List<String> names = new ArrayList<>();
        for (org.json.JSONObject r : TDAnalytics.records) {
            if ("track".equals(r.getString("#type"))) {
                names.add(r.getString("#event_name"));
            }
        }
        return names;
    }
}
