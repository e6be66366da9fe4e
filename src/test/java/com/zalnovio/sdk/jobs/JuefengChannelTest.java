/*
 * Runs the jf channel end to end with pay type 2137. A channel login creates a LOGIN_JF account
 * and the role report is synced into JFSDK's private role field. Pay fails while unpaid and
 * succeeds once JFSDK.testPays is set. A logout from the channel's panel reaches onLogout, and the
 * channel's exit dialog is confirmed.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.juefeng.sdk.juefengsdk.JFSDK;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * On the jf channel: channel login to the backend's LOGIN_JF account, role sync,
 * channel pay (unpaid, paid), a logout in the channel's panel, and the channel's exit.
 */
@RunWith(RobolectricTestRunner.class)
public class JuefengChannelTest {

    @Test
    public void juefengLoginRolePayLogoutAndExit() throws Exception {
        BackendServer backend = ExampleHost.backend();
        GameActivity game = ChannelJobs.launchOn("jf", 2137, "JF");
        assertEquals("1", await("initSDKSuccess"));

        AwInSDK.getInstance().startLogin();
        String account = await("onLoginSuccess");
        assertEquals("LOGIN_JF", backend.accounts.get(account).regType);

        assertTrue(ChannelJobs.enterServer(backend, ChannelJobs.role(3)));
        // JFSDK keeps the synced role in a private instance field, read here by reflection.
        Field synced = JFSDK.class.getDeclaredField("role");
        synced.setAccessible(true);
        assertNotNull("role synced to the channel", synced.get(JFSDK.getInstance()));

        AwInSDK.getInstance().pay(ChannelJobs.roleOrder("game-1"));
        String failed = await("onPayFail"); // the game's order and the backend's
        // Even the failed pay created a backend order, whose key is the second word of the record.
        assertTrue(failed, failed.startsWith("game-1 AW") && backend.orders.containsKey(failed.split(" ")[1]));
        JFSDK.testPays = true;
        String paid = ChannelJobs.payAgain(ChannelJobs.roleOrder("game-2"));
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" 2137"));

        // Plays a logout started inside the channel's own panel, which the SDK must pass on to the
        // game.
        JFSDK.getInstance().logoutFromPanel();
        assertEquals("3", await("onLogout"));

        // Exit through the channel: confirmed, so the game hears onSuccess.
        assertEquals("success", ChannelJobs.exitThroughChannel(game));
    }
}
