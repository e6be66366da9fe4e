/*
 * Launches the example game on the onestore channel through ChannelJobs and checks three flows in
 * order. These are a guest login, a ONE store purchase that fails and then one that succeeds once
 * PurchaseClient.testPays is set, and the exit dialog closed by cancel. The exit result goes into
 * a one-element array so the anonymous listener can write to it.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gaa.sdk.iap.PurchaseClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.dialog.ExitGameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the onestore channel: the SDK's own login panel, ONE store pay (unpaid, then paid)
 * and the SDK's exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStoreChannelTest {

    @Test
    public void oneStoreLoginPayAndExit() {
        GameActivity game = ChannelJobs.launchOn("onestore", 2143, "ONE store");
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.loginAsGuest();

        // Unpaid: the purchase flow ends cancelled, reported through onPayFail.
        AwInSDK.getInstance().pay(ChannelJobs.order("game-1", 2500.0, "KRW"));
        String failed = await("onPayFail");
        // Only the start of the fail text is checked: the game's order number followed by AW.
        assertTrue(failed, failed.startsWith("game-1 AW"));

        // Paid when the test sets it.
        PurchaseClient.testPays = true;
        String paid = ChannelJobs.payAgain(ChannelJobs.order("game-2", 2500.0, "KRW"));
        // A success also ends with the PAY_ONEStore marker.
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" PAY_ONEStore"));

        // Exit: the SDK's own dialog; cancel answers onCancel (a confirm would end the process).
        ExampleHost.runUntil(() -> false, 600); // the dialog ignores a call within 0.5 s of the pay
        String[] exit = new String[1];
        AwInSDK.getInstance().exitGame(game, new ExitListener() {
            @Override public void onSuccess() { exit[0] = "success"; }
            @Override public void onCancel() { exit[0] = "cancel"; }
        });
        ExampleHost.click(ExampleHost.awaitDialog(ExitGameDialog.class), "tv_cancel");
        // exit[0] is read right after the click with no wait, so onCancel must already have run by
        // the time the click returns.
        assertEquals("cancel", exit[0]);
        assertEquals(null, ExampleHost.showing(ExitGameDialog.class));
    }
}
