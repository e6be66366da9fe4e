/*
 * Checks the two order queries at each stage of a session. The stages are before login, after a
 * guest login with no purchases, after an unpaid and then a paid one-off purchase, and after a
 * subscription. Every answer is added to the single answers list, whether it is a status number,
 * JSON or a failure message. ask returns the newest entry once the list has grown.
 * GooglePayTest.googleOnly prepares the backend before launch, and BillingClient.testPays turns
 * purchases from cancelled into paid.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.billingclient.api.BillingClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.SubsIndentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * queryGameIndent gives 0 before the SDK is ready (or for an order the server doesn't know),
 * 1 for a paid order, 2 for an unpaid one; querySubsIndent fails with no subscription and gives
 * the paid subscriptions as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {

    /**
     * Shared by both listeners, and ask relies on it growing by one entry per query.
     */
    private final List<String> answers = new ArrayList<>();

    private final SubsIndentListener subs = new SubsIndentListener() {
        // The prefixes keep the two outcomes apart, and the JSON is later read from after the
        // five-character "json:" prefix.
        @Override public void onResult(String json) { answers.add("json:" + json); }
        @Override public void onFail(String msg) { answers.add("fail:" + msg); }
    };

    /** Asks, and returns the answer that follows. */
    private String ask(Runnable query) {
        // The size is taken before the query runs, so an answer delivered inside run still counts
        // as new.
        int before = answers.size();
        query.run();
        ExampleHost.runUntil(() -> answers.size() > before, 10000);
        // If no answer arrives within 10 s, this returns the previous entry, and an empty list
        // throws.
        return answers.get(answers.size() - 1);
    }

    private String gameIndent(String orderNum) {
        return ask(() -> AwInSDK.getInstance().queryGameIndent(orderNum, status -> answers.add(String.valueOf(status))));
    }

    private String subsIndent() {
        return ask(() -> AwInSDK.getInstance().querySubsIndent(subs));
    }

    private void pay(PayData data, String callback) {
        GooglePayTest.pause(1100);
        AwInSDK.getInstance().pay(data);
        await(callback);
    }

    @Test
    public void orderQueries() {
        GooglePayTest.googleOnly(ExampleHost.backend());
        ExampleHost.launch(GameActivity.class);
        // Before the SDK is ready, the answer is 0 for any order number.
        assertEquals("0", gameIndent("cp-early"));
        // The failure messages are the SDK's own texts and are matched exactly.
        assertEquals("fail:未登录", subsIndent());

        await("onAgree");
        String account = ExampleHost.loginAsGuest();
        assertEquals("fail:没有订阅信息", subsIndent());

        pay(GooglePayTest.payData("cp-unpaid", account), "onPayCancel");
        // The cancelled purchase still left an order on the server, which is reported as 2,
        // unpaid.
        assertEquals("2", gameIndent("cp-unpaid"));
        // An order number the server never saw gives 0, the same as the early answer.
        assertEquals("0", gameIndent("cp-unknown"));

        BillingClient.testPays = true;
        pay(GooglePayTest.payData("cp-paid", account), "onPaySuccess");
        assertEquals("1", gameIndent("cp-paid"));

        PayData vip = GooglePayTest.payData("cp-vip", account);
        vip.product_id = "vip_monthly";
        vip.basePlanId = "monthly";
        vip.orderType = BillingClient.ProductType.SUBS;
        vip.amount = 9.99;
        GooglePayTest.pause(1100);
        AwInSDK.getInstance().pay(vip);
        // No callback is awaited for the subscription pay, so the test polls the backend's orders
        // for up to 20 s until cp-vip has status 1.
        ExampleHost.runUntil(() -> ExampleHost.backend().orders.values().stream()
                .anyMatch(o -> "cp-vip".equals(o.getString("out_trade_no")) && o.getIntValue("status") == 1), 20000);
        String json = subsIndent();
        // substring(5) drops the "json:" prefix. The list holds only the paid subscription, not
        // the one-off orders.
        JSONArray list = JSON.parseArray(json.substring(5));
        assertEquals(1, list.size());
        assertEquals("cp-vip", list.getJSONObject(0).getString("out_trade_no"));
    }
}
