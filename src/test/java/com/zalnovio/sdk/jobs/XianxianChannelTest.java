/*
 * Runs the xianxian channel, launched with 2139, end to end on one session: login, role report, an
 * unpaid order then a paid one, a logout from the channel's panel, and the exit. WySDK.testPays is
 * static and is set between the two pays, which makes the first fail and the second succeed.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wanyugame.sdk.api.WySDK;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * On the xianxian channel: channel login to the backend's LOGIN_XX account, role report,
 * channel pay (unpaid, paid), a logout in the channel's panel, and the channel's exit.
 */
@RunWith(RobolectricTestRunner.class)
public class XianxianChannelTest {

    @Test
    public void xianxianLoginRolePayLogoutAndExit() throws Exception {
        BackendServer backend = ExampleHost.backend();
        GameActivity game = ChannelJobs.launchOn("xianxian", 2139, "XX");
        assertEquals("1", await("initSDKSuccess"));

        AwInSDK.getInstance().startLogin();
        String account = await("onLoginSuccess");
        assertEquals("LOGIN_XX", backend.accounts.get(account).regType);

        assertTrue(ChannelJobs.enterServer(backend, ChannelJobs.role(1)));
        // Reads WySDK's private static serverId by reflection, which shows that the role report's
        // server reached the channel SDK.
        Field server = WySDK.class.getDeclaredField("serverId");
        server.setAccessible(true);
        assertEquals("server selected in the channel", "s1", server.get(null));

        AwInSDK.getInstance().pay(ChannelJobs.roleOrder("game-1"));
        assertTrue(await("onPayFail").startsWith("game-1 AW"));
        WySDK.testPays = true;
        String paid = ChannelJobs.payAgain(ChannelJobs.roleOrder("game-2"));
        // Here the paid callback ends in PAY_XX, not in the number the channel was launched with.
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" PAY_XX"));

        // logoutFromPanel imitates the player logging out in the channel's own panel, and the game
        // then hears onLogout with "3".
        WySDK.logoutFromPanel();
        assertEquals("3", await("onLogout"));

        // Exit through the channel: confirmed, so the game hears onSuccess.
        assertEquals("success", ChannelJobs.exitThroughChannel(game));
    }
}
