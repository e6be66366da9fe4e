/*
 * Runs a logged-in Unity game through the plugin's service calls one after another, on one guest
 * session. Each call is checked against recorded backend state (requests, crossPromotions,
 * roleReports) or against the AIHelp stub's statics. Several ids are reused, so later answers on
 * the same id are read with awaitNext and the count already seen.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

/**
 * A logged-in Unity game exchanges a prop code, runs backend commands, invites, reports a
 * cross promotion and its role and custom events, opens AIHelp and updates its user, and
 * crashtest throws. Ids of exeCmd count only when > 0.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityServicesTest {

    @Test
    public void servicesReachUnity() {
        BackendServer backend = ExampleHost.backend();
        UnityHostActivity host = UnityJobs.start();
        String account = UnityJobs.loginAsGuest(host, 21);

        // exchangeGameProp(userId, code, id): the code is what the backend exchanges.
        host.plugin.exchangeGameProp(account, "GIFT2024", 50);
        JSONObject props = JSONObject.parseObject(UnityJobs.await(50));
        assertEquals(1, props.getIntValue("status"));
        assertEquals("gem", props.getJSONArray("data").getJSONObject(0).getString("id"));
        host.plugin.exchangeGameProp(account, "NOSUCHCODE", 50);
        // The second exchange on id 50 is read as its second message; a bad code answers with a
        // msg field naming the error.
        assertEquals("invalid exchange code", JSONObject.parseObject(UnityJobs.awaitNext(50, 1)).getString("msg"));

        // exeCmd takes a command, a JSON body, a success id and a failure id. echo answers with
        // the body along with the calling account.
        host.plugin.exeCmd("echo", "{\"a\":1}", 51, 52);
        JSONObject echo = JSONObject.parseObject(UnityJobs.await(51));
        assertEquals(account, echo.getString("account"));
        assertEquals(1, echo.getJSONObject("body").getIntValue("a"));
        host.plugin.exeCmd("nope", "{}", 53, 54);
        assertEquals("unknown command: nope", UnityJobs.await(54));
        // Calls with ids of 0 still send the command to the backend, making four requests with the
        // two above, but nothing is recorded under id 0.
        host.plugin.exeCmd("echo", "{}", 0, 0);
        host.plugin.exeCmd("nope", "{}", 0, 0);
        ExampleHost.runUntil(() -> false, 2000);
        assertEquals(4, backend.requests.stream().filter("sdk-transfer/v1/exec/cmd"::equals).count());
        assertTrue(UnityJobs.messages(0).isEmpty());
        // Each earlier id heard exactly one answer, so the id-0 calls did not answer on them.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(UnityJobs.messages(51).size(), UnityJobs.messages(54).size()));

        host.plugin.setInviteCallBack(56);
        host.plugin.user_Invite("{\"from\":\"unity\"}");
        assertEquals("0", UnityJobs.await(56));

        host.plugin.crossPromotion(57, "com.other.game", "device-1", "spring");
        assertEquals("1", UnityJobs.await(57));
        JSONObject promotion = backend.crossPromotions.get(0);
        assertEquals("com.other.game", promotion.getString("import_app_id"));
        assertEquals(account, promotion.getString("account"));
        // An empty app id is refused, and the error text is the answer on the new id.
        host.plugin.crossPromotion(58, "", "device-1", "spring");
        assertEquals("import_app_id is required", UnityJobs.await(58));

        host.plugin.gameReport("{\"reportType\":\"levelup\",\"level\":3,\"serverId\":\"s1\",\"roleId\":\"r1\",\"nickName\":\"Neo\"}");
        // ext is a JSON string whose event_properties is itself a JSON string, which is why there
        // are three levels of escaping.
        host.plugin.gameReport("{\"reportType\":\"custom\",\"ext\":\"{\\\"event_name\\\":\\\"tutorial\\\",\\\"event_properties\\\":\\\"{\\\\\\\"step\\\\\\\":2}\\\"}\"}");
        // This waits up to 10000 ms for both reports. The first is the levelup one, which the
        // backend records with reportType entersvr and tags with the account.
        ExampleHost.runUntil(() -> backend.roleReports.size() >= 2, 10000);
        JSONObject role = backend.roleReports.get(0).getJSONObject("data");
        assertEquals(Arrays.asList("entersvr", 3, "r1"), Arrays.asList(role.getString("reportType"), role.getIntValue("level"), role.getString("roleId")));
        assertEquals(account, backend.roleReports.get(0).getString("account"));
        JSONObject custom = backend.roleReports.get(1).getJSONObject("data");
        assertEquals("custom", custom.getString("reportType"));
        assertEquals("tutorial", JSONObject.parseObject(custom.getString("ext")).getString("event_name"));
        // adPeport forwards to AwInSDK.adReport, deprecated and empty: nothing to hear.
        host.plugin.adPeport("{\"Id\":\"a1\",\"Type\":\"1\",\"Platform\":\"admob\",\"Status\":1,\"Place\":\"shop\"}");

        host.plugin.showAIHelper("E1");
        // The AIHelp stub records every shown entrance; the newest must be the one just asked for.
        assertEquals("E1", AIHelpSupport.shown.get(AIHelpSupport.shown.size() - 1).entranceId);
        host.plugin.updateAiHelperUserInfo("{\"userTag\":\"vip\",\"nickName\":\"Neo\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"customJson\":\"{\\\"guild\\\":7}\"}");
        UserConfig user = AIHelpSupport.userConfig;
        assertEquals(account, user.userId);
        // The AIHelp userId comes from the logged-in account, and userName joins serverId, roleId
        // and nickName with hyphens.
        assertEquals("s1-r1-Neo", user.userName);
        assertEquals("vip", user.userTags);

        assertThrows(NullPointerException.class, host.plugin::crashtest);
    }
}
