/*
 * Plays a preloaded rewarded ad and then an interstitial that was never loaded, with both networks
 * answering each call. It counts the game's callbacks through AdLoadTest's helpers. It then reads
 * the backend's kept ad reports through reports(), which other tests reuse, to check show and
 * close per network and placement.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.sdk.jobs.AdLoadTest.count;
import static com.zalnovio.sdk.jobs.AdLoadTest.runUntilCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A logged-in player watches a preloaded rewarded ad and an interstitial that was never
 * loaded; the game hears start, reward and close, and each show and close reaches the backend's
 * ad reports with the placement.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest {

    /** "advertiser ad_type action_type ad_place" of each ad report the backend kept. */
    static List<String> reports() {
        List<String> out = new ArrayList<>();
        for (JSONObject r : ExampleHost.backend().adReports) {
            // The fields sit under data; a missing field becomes the text null in the joined
            // string instead of throwing.
            JSONObject d = r.getJSONObject("data");
            out.add(d.getString("advertiser") + " " + d.getString("ad_type") + " "
                    + d.getString("action_type") + " " + d.getString("ad_place"));
        }
        return out;
    }

    @Test
    public void showsCachedAndFreshAds() {
        ExampleHost.launch(GameActivity.class);
        AwInSDK sdk = AwInSDK.getInstance();
        // Two initAdSuccess callbacks, one per network (AdMob and MAX, as the reports name them),
        // mean both are ready before any load.
        assertTrue(runUntilCount("initAdSuccess", 2));
        String account = ExampleHost.loginAsGuest();

        sdk.loadAd(AdType.REWARDED, "default", 5);
        // runUntilCount waits until this name has been heard the given number of times; 2 means
        // both networks loaded.
        assertTrue(runUntilCount("onRewardedLoaded", 2));
        sdk.showAd(AdType.REWARDED, "default", "shop_chest");
        assertTrue(runUntilCount("onRewardedClosed", 2));
        // Counts cover both networks, so every expected callback number is 2.
        assertEquals(2, count("onRewardedStart"));
        assertEquals("each network's reward reaches the game", 2, count("onRewardedCompleted"));
        assertEquals(2, count("onRewardedVerify"));
        assertFalse("a shown ad is used up", sdk.isReadyAD(AdType.REWARDED));

        // Nothing cached: the show loads, then shows.
        sdk.showAd(AdType.INTERSTITIAL, "default", "level_end", "{\"level\":3}");
        // The fourth argument passes a JSON ext string along with the show.
        assertTrue(runUntilCount("onInterstitialClosed", 2));
        assertEquals(2, count("onInterstitialLoadSuccess"));
        assertEquals(2, count("onInterstitialDisplayed"));

        // Eight reports: 2 networks × 2 placements × show and close. In the expected strings
        // ad_type 0 pairs with the rewarded placement and 2 with the interstitial one.
        assertTrue(ExampleHost.runUntil(() -> reports().size() >= 8, 10000));
        List<String> reports = reports();
        for (String expected : new String[]{"admob 0 show shop_chest", "admob 0 close shop_chest",
                "Max 0 show shop_chest", "Max 0 close shop_chest", "admob 2 show level_end",
                "admob 2 close level_end", "Max 2 show level_end", "Max 2 close level_end"}) {
            assertTrue(expected + " in " + reports, reports.contains(expected));
        }
        // The first kept report carries the guest account from login and report type 203.
        JSONObject first = ExampleHost.backend().adReports.get(0);
        assertEquals(account, first.getString("account"));
        assertEquals(203, (int) first.getInteger("type"));
    }
}
