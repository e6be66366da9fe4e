/*
 * Drives a Google Play purchase with 2101 as the only pay channel. Pay before login makes no
 * order; after a guest login, the first pay reaches app/pay_games and order/unified and ends
 * cancelled while the store is unpaid, and a second pay inside the 1 s guard is dropped. With
 * BillingClient.testPays set, a paid purchase is confirmed at callback/google, reported at
 * data/report and consumed, which owned() checks by querying the store directly. pause() moves the
 * main looper's clock past the SDK's click guards between steps, so the steps must run in this
 * order.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * Google Play (2101) as the only channel: pay goes straight to order/unified; unpaid ends in
 * onPayCancel, paid is delivered to callback/google, consumed, reported. Pay before login and a
 * second pay within a second do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    /**
     * Fills every field the pay path reads. site_uid is the player's account and is empty for the
     * pay made before login.
     */
    static PayData payData(String orderNum, String account) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.site_uid = account;
        data.product_id = "gems_small";
        data.product_name = "Small gems";
        data.orderType = BillingClient.ProductType.INAPP;
        data.amount = 1.99;
        data.amount_unit = "USD";
        data.ext = "{\"server_id\":\"s1\",\"role_id\":\"r1\"}";
        data.notify_url = "https://game.example/notify";
        return data;
    }

    /**
     * Runs the main looper for this long on the SDK's clock: a player's pause, longer than the
     * SDK's double-click guards (1 s on pay, 0.5 s on dialog buttons).
     */
    static void pause(long millis) {
        // idleFor advances the looper's clock and runs every task that falls due in that window;
        // pause(0) runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Leaves Google Play (2101) as the backend's only pay channel. */
    static void googleOnly(BackendServer backend) {
        JSONArray channels = backend.settings.getJSONArray("pay_channels");
        // Keeps only the first entry of pay_channels, which this test takes to be 2101. It is set
        // before launch, so the SDK reads a single channel from the start.
        backend.settings.put("pay_channels", new JSONArray(channels.subList(0, 1)));
    }

    @Test
    public void googlePay() {
        BackendServer backend = ExampleHost.backend();
        googleOnly(backend);
        ExampleHost.launch(GameActivity.class);
        await("onAgree");

        // Before login: no order; the SDK asks the player to log in (its panel opens).
        AwInSDK.getInstance().pay(payData("cp-0", ""));
        // Lets the 1.1 s pass so the guards from the refused pay have lapsed before the login
        // panel is used.
        pause(1100);
        String account = ExampleHost.loginAsGuest();
        assertTrue(!backend.requests.contains("app/pay_games"));

        pause(1100);
        AwInSDK.getInstance().pay(payData("cp-1", account));
        // Sent within the 1 s guard of cp-1, so it is dropped: only cp-1 is cancelled, and each
        // backend request appears exactly once.
        AwInSDK.getInstance().pay(payData("cp-dropped", account));
        assertEquals("cp-1", await("onPayCancel"));
        assertEquals(1, Collections.frequency(backend.requests, "app/pay_games"));
        assertEquals(1, Collections.frequency(backend.requests, "order/unified"));

        // Makes the billing flow hand back a purchase instead of ending unpaid.
        BillingClient.testPays = true;
        pause(1100);
        AwInSDK.getInstance().pay(payData("cp-2", account));
        // The success record splits into the game's order, the backend's order key and the pay
        // type, for example "cp-2 <key> 2101".
        String[] success = await("onPaySuccess").split(" ");
        assertEquals("cp-2", success[0]);
        assertEquals("2101", success[2]);
        // The report is sent asynchronously, so the test polls for it for up to 10 s.
        assertTrue(ExampleHost.runUntil(() -> backend.requests.contains("data/report"), 10000));
        assertTrue(GameListeners.received.contains("payFinish"));
        JSONObject order = backend.orders.get(success[1]);
        assertEquals(1, order.getIntValue("status"));
        assertEquals("cp-2", order.getString("out_trade_no"));
        assertTrue(backend.requests.contains("callback/google"));
        // A consumed purchase no longer shows among the device's owned one-time products.
        assertTrue("consumed", owned().isEmpty());
        assertNull(GameListeners.last("onPayFail"));
    }

    /** The one-time purchases the store still holds for this device. */
    private static List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        // Builds a separate client on the application context. Its query callback fills the list,
        // and pause(0) lets the main looper deliver that callback before the list is returned.
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((result, purchases) -> { }).build()
                .queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (result, purchases) -> owned.addAll(purchases));
        pause(0);
        return owned;
    }
}
