/*
 * Covers Unity's pay(json) through the channel picker, and the local-price queries. All pay
 * answers go to id 59, so payThroughPicker records how many it already holds and waits for one
 * more. The two pauses keep the SDK from dropping the pay or the tap. BillingClient.testPays is
 * static, so every pay after it is set takes the paid path.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.PDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Unity's pay(json) through the channel picker: closing it is "0", Google unpaid is "0",
 * paid (the test's own testPays) is "1", an order Google can't find is its message. Local prices
 * of in-app products and subscriptions reach the price id as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPayTest {

    /**
     * Builds the order JSON by plain concatenation with no escaping, so orderNum and goodsId must
     * not contain quotes or backslashes.
     */
    private static String pay(String orderNum, String goodsId) {
        return "{\"orderNum\":\"" + orderNum + "\",\"price\":1.99,\"name\":\"Gems\",\"goodsId\":\"" + goodsId
                + "\",\"notifyUrl\":\"https://game.example/notify\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"otherExt\":\"\",\"payType\":\"0\"}";
    }

    /** Pays from Unity and taps the picker's button (close or go pay); returns Unity's answer. */
    private static String payThroughPicker(UnityHostActivity host, String json, String button) {
        int before = UnityJobs.messages(59).size();
        ExampleHost.runUntil(() -> false, 1100); // a pay within a second of the last one is dropped
        host.plugin.pay(json);
        BaseDialog picker = ExampleHost.awaitDialog(PDialog.class);
        ExampleHost.runUntil(() -> false, 600); // the player reads the picker; quicker taps are ignored
        ExampleHost.click(picker, button);
        return UnityJobs.awaitNext(59, before);
    }

    @Test
    public void payAndPricesReachUnity() {
        BackendServer backend = ExampleHost.backend();
        UnityHostActivity host = UnityJobs.start();
        String account = UnityJobs.loginAsGuest(host, 21);
        host.plugin.setPayCallback(59);

        assertEquals("0", payThroughPicker(host, pay("cp-1", "gems_small"), "iv_close"));
        assertEquals("0", payThroughPicker(host, pay("cp-2", "gems_small"), "bt_gopay"));
        BillingClient.testPays = true;
        assertEquals("1", payThroughPicker(host, pay("cp-3", "gems_small"), "bt_gopay"));
        // The paid order is found in the backend by the game's order number; get throws if no such
        // order was stored.
        JSONObject paid = backend.orders.values().stream().filter(o -> "cp-3".equals(o.getString("out_trade_no"))).findFirst().get();
        assertEquals(1, paid.getIntValue("status"));
        assertEquals(account, paid.getString("SITE_UID"));
        // With an empty goodsId Google finds no product, and Unity hears exactly this failure text
        // as its answer.
        assertEquals("Google下单失败,商品列表0", payThroughPicker(host, pay("cp-4", ""), "bt_gopay"));

        host.plugin.setQueryLocalPriceInappCB(55);
        host.plugin.queryLocalPriceInapp("gems_small,gems_large");
        JSONObject inapp = JSONObject.parseObject(UnityJobs.await(55));
        // Only the second entry's price is checked here, not its product id.
        assertEquals("$19.99", inapp.getJSONArray("inappList").getJSONObject(1).getString("price"));
        host.plugin.queryLocalPriceSubs("vip_monthly");
        // The subscription answer arrives on the same id 55 as the in-app one, so this waits for a
        // second message.
        JSONObject subs = JSONObject.parseObject(UnityJobs.awaitNext(55, 1));
        JSONObject monthly = subs.getJSONArray("subsList").getJSONObject(0);
        assertEquals("vip_monthly", monthly.getString("productId"));
        assertEquals("$9.99", monthly.getString("price"));
    }
}
