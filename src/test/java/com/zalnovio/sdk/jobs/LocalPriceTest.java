/*
 * Queries local prices from the billing library's price table. The list queries return maps; the
 * query* calls return JSON. answers collects every callback value in order, and next() waits for a
 * new one. An inapp JSON query sent while another is running is dropped, which the count after a
 * 500 ms pause shows. Subscription queries give one entry per base plan.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local prices from the billing stand-in's table, as maps and as JSON; a JSON query asked
 * while another is under way is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPriceTest {

    /**
     * Every callback value in arrival order, shared by all queries in the test.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Waits up to 5 s for the list to grow past its size at the call, then returns the newest
     * value as a string.
     */
    private String next() {
        int before = answers.size();
        ExampleHost.runUntil(() -> answers.size() > before, 5000);
        return String.valueOf(answers.get(answers.size() - 1));
    }

    @Test
    public void localPrices() {
        ExampleHost.launch(GameActivity.class);
        await("onAgree");
        AwInSDK sdk = AwInSDK.getInstance();

        // An id the store does not sell is not found, so it gets no price.
        sdk.localPriceInapp(Arrays.asList("gems_small", "gems_large", "not_sold"), answers::add);
        // "not_sold" is not found, so it is left out of the map rather than given an empty price.
        assertEquals("{gems_small=$1.99, gems_large=$19.99}", next());
        // A subscription's price is that of its last base plan (here "yearly").
        sdk.localPriceSubs(Arrays.asList("vip_monthly"), answers::add);
        assertEquals("{vip_monthly=$99.90}", next());

        sdk.queryLocalPriceInapp(Arrays.asList("gems_small", "gems_medium"), answers::add);
        sdk.queryLocalPriceInapp(Arrays.asList("gems_large"), answers::add);
        assertEquals("{\"inappList\":[{\"productId\":\"gems_small\",\"price\":\"$1.99\"},"
                + "{\"productId\":\"gems_medium\",\"price\":\"$4.99\"}]}", next());
        // Gives the dropped query time to answer if it were going to; only one answer may have
        // arrived since the two earlier ones.
        GooglePayTest.pause(500);
        assertEquals("the second query, asked while the first was under way, is dropped", 1, answers.size() - 2);

        // One entry per base plan of each subscription the store sells.
        BillingClient.PRICES.put("vip_other", 990_000L);
        sdk.queryLocalPriceSubs(Arrays.asList("vip_monthly", "vip_other"), answers::add);
        String subs = next();
        // Four entries: vip_monthly's two base plans (monthly, yearly), then vip_other's two, so
        // index 2 is vip_other's first plan at $0.99.
        assertEquals(4, JSON.parseObject(subs).getJSONArray("subsList").size());
        assertEquals("$0.99", JSON.parseObject(subs).getJSONArray("subsList").getJSONObject(2).getString("price"));

        // A group query lists one subscription's base plans, each under its plan id as productId.
        sdk.queryLocalPriceSubsGroup("vip_monthly", answers::add);
        assertEquals("{\"subsList\":[{\"productId\":\"monthly\",\"price\":\"$9.99\"},"
                + "{\"productId\":\"yearly\",\"price\":\"$99.90\"}]}", next());
    }
}
