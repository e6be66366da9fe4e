/*
 * Runs the game on the aptoide channel, with pay channel 2146 as the backend's only one, and pays
 * through the AppCoins billing client. The first order ends cancelled while
 * AppcoinsBillingClient.testPays is unset. After the test sets that static flag, a second order
 * succeeds.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the aptoide channel: AppCoins pay, unpaid (cancelled) then paid. */
@RunWith(RobolectricTestRunner.class)
public class AptoideChannelTest {

    @Test
    public void aptoidePay() {
        ChannelJobs.launchOn("aptoide", 2146, "Aptoide");
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.loginAsGuest();

        // Unpaid: the purchase ends cancelled.
        AwInSDK.getInstance().pay(ChannelJobs.order("game-1", 1.99, "USD"));
        // onPayCancel carries the game's own order number.
        assertEquals("game-1", await("onPayCancel"));

        // Paid when the test sets it.
        AppcoinsBillingClient.testPays = true;
        // payAgain first waits past the one-second window in which a repeat pay is dropped.
        String paid = ChannelJobs.payAgain(ChannelJobs.order("game-2", 1.99, "USD"));
        // A success value joins the game order, an id starting with AW and the pay channel, for
        // example game-2 AW… 2146.
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" 2146"));
    }
}
