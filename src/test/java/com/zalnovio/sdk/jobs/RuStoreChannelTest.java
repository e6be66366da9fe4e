/*
 * Runs one RuStore purchase on the rustore channel, launched with 2144. After init and a guest
 * login, a pay made while RuStoreBillingClient.testPays is still unset must fail. A second pay,
 * made after the flag is set, must succeed with a callback ending in 2144.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the rustore channel: RuStore pay, unpaid then paid, reports the order's own pay type. */
@RunWith(RobolectricTestRunner.class)
public class RuStoreChannelTest {

    @Test
    public void ruStorePay() {
        ChannelJobs.launchOn("rustore", 2144, "RuStore");
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.loginAsGuest();

        // Unpaid: the purchase ends cancelled.
        AwInSDK.getInstance().pay(ChannelJobs.order("game-1", 199.0, "RUB"));
        String failed = await("onPayFail");
        assertEquals("game-1 game-1", failed);

        // Paid when the test sets it.
        RuStoreBillingClient.testPays = true;
        String paid = ChannelJobs.payAgain(ChannelJobs.order("game-2", 199.0, "RUB"));
        // The paid callback is the game's order number, then an SDK order number starting with AW,
        // then 2144, so only its two ends are checked.
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" 2144"));
    }
}
