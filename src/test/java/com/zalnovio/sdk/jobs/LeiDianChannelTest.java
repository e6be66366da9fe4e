/*
 * Runs the ld channel end to end with pay type 2138: init records no failure, and a channel login
 * creates a LOGIN_LD account. The role report follows, then pay fails unpaid with the amount sent
 * to the channel in cents and succeeds once LDSdkManager.testPays is set. A logout from the
 * channel's panel and a second login return the same account, and the channel's exit is confirmed.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ld.sdk.LDSdkManager;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.BackendServer;

/**
 * On the ld channel: init without a failure report, channel login to the backend's
 * LOGIN_LD account, role report, channel pay (unpaid, paid), a logout in the channel's panel and a
 * login again to the same account, and the channel's exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LeiDianChannelTest {

    @Test
    public void leiDianInitLoginRolePayLogoutAndExit() {
        BackendServer backend = ExampleHost.backend();
        GameActivity game = ChannelJobs.launchOn("ld", 2138, "LD");
        assertEquals("1", await("initSDKSuccess"));
        assertEquals(null, GameListeners.last("initSDKFailed"));

        AwInSDK.getInstance().startLogin();
        String account = await("onLoginSuccess");
        assertEquals("LOGIN_LD", backend.accounts.get(account).regType);

        assertTrue(ChannelJobs.enterServer(backend, ChannelJobs.role(3)));

        PayData order = ChannelJobs.roleOrder("game-1");
        order.amount = 19.99;
        AwInSDK.getInstance().pay(order);
        // On this channel both order fields of the failure record are the game's order number.
        assertEquals("game-1 game-1", await("onPayFail"));
        // 19.99 is sent to the channel as 1999, the amount times 100.
        assertEquals(1999, LDSdkManager.charges.get(0).commodityPrice); // in cents
        LDSdkManager.testPays = true;
        String paid = ChannelJobs.payAgain(ChannelJobs.roleOrder("game-2"));
        // The success record has the same order twice and PAY_LD as the pay type.
        assertTrue(paid, paid.equals("game-2 game-2 PAY_LD"));

        LDSdkManager.getInstance().logoutFromPanel();
        assertEquals("3", await("onLogout"));
        // The same player logs in again, with a token issued later: the same account.
        GameListeners.received.clear();
        // Clears the earlier events and idles 1.1 s, so the second login is not caught in a guard
        // window and gets a token issued later.
        ExampleHost.runUntil(() -> false, 1100);
        AwInSDK.getInstance().startLogin();
        assertEquals(account, await("onLoginSuccess"));

        // Exit through the channel: confirmed, so the game hears onSuccess.
        assertEquals("success", ChannelJobs.exitThroughChannel(game));
    }
}
