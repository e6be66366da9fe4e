/*
 * Checks ad preloading through AwInSDK by counting callbacks recorded in GameListeners.received
 * and ad_load_failed analytics events that reached the backend. The rewarded ad classes of both
 * networks have a static noFill switch, which the test flips to force failed loads. The steps are:
 * failures per network, a first load that times out, successful loads of each type, a repeat
 * preload of an ad already held, preloads in a row after a show, and a scene with no unit id. Each
 * network reports on its own, which is why most counts come in twos.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.UserMessagingPlatform;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The config starts UMP consent and both ad networks (AdMob, MAX); a game preloads
 * rewarded, interstitial and app-open ads, asks whether they are ready, preloads again, and asks
 * for a scene that the config gives no unit id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    /**
     * Counts exact matches, so "onRewardedLoadFailed" and "onRewardedLoadFailed:Time Out" are
     * different events.
     */
    static long count(String event) {
        return GameListeners.received.stream().filter(event::equals).count();
    }

    /**
     * Waits up to 20 s for at least n occurrences of the event, not exactly n.
     */
    static boolean runUntilCount(String event, long n) {
        return ExampleHost.runUntil(() -> count(event) >= n, 20000);
    }

    /**
     * Collects each ad_load_failed event as "advertiser type unit". A Set is used, so a unit
     * reported twice counts once.
     */
    private static Set<String> loadFailures() {
        Set<String> failures = new HashSet<>();
        for (JSONObject e : ExampleHost.backend().events) {
            JSONObject p = e.getJSONObject("properties");
            if ("ad_load_failed".equals(e.getString("event_id"))) {
                failures.add(p.getString("advertiser") + " " + p.getString("ad_type") + " " + p.getString("ad_id"));
            }
        }
        return failures;
    }

    @Test
    public void loadsEachTypeFromBothNetworks() throws InterruptedException {
        // A returning player: the consent stored by an earlier session already allows ads.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())
                .requestConsentInfoUpdate(null, null, () -> { }, error -> { });
        // Launched after the consent call above, so the SDK finds the stored consent.
        ExampleHost.launch(GameActivity.class);
        AwInSDK sdk = AwInSDK.getInstance();
        // The same count is checked again at the end to show neither network started twice.
        assertTrue("AdMob and MAX both initialised", runUntilCount("initAdSuccess", 2));

        // Nothing has been loaded yet, so no type reports ready.
        assertFalse(sdk.isReadyAD(AdType.REWARDED));
        assertFalse(sdk.isReadyAD(AdType.INTERSTITIAL));
        assertFalse(sdk.isReadyAD(AdType.OPENAD));

        // No ad fills a first load: each network's load failure is reported with the unit it asked for.
        RewardedAd.noFill = MaxRewardedAd.noFill = true;
        // With fill switched off, every rewarded and interstitial load fails on both networks.
        sdk.loadAd(AdType.REWARDED, "default", 5);
        sdk.loadAd(AdType.INTERSTITIAL, "default", 5);
        // Two failures of each type: one per network.
        assertTrue(ExampleHost.runUntil(() -> GameListeners.count("onRewardedLoadFailed") == 2
                && GameListeners.count("onInterstitialLoadFailed") == 2, 10000));
        // Fill is switched back on before any later load. The failure events are then awaited at
        // the backend.
        RewardedAd.noFill = MaxRewardedAd.noFill = false;
        // 4 = 2 types × 2 networks, each with a different unit id.
        assertTrue(ExampleHost.runUntil(() -> loadFailures().size() == 4, 20000));
        // Each entry names the network, the ad class and the unit id requested for the "default"
        // scene.
        assertEquals(new HashSet<>(Arrays.asList("admob RewardedAd ca-app-pub-awtest/rewardedAd/default",
                "admob InterstitialAd ca-app-pub-awtest/interstitialAd/default",
                "AppLovin MAX RewardedAd max-awtest-rewardedAd/default",
                "AppLovin MAX InterstitialAd max-awtest-interstitialAd/default")), loadFailures());

        // A first preload whose answer comes later than its 1 s timeout reports Time Out.
        sdk.loadAd(AdType.OPENAD, "default", 1);
        // 1.5 s is longer than the 1 s timeout, so the timeout has fired by the time of the check.
        Thread.sleep(1500);
        assertTrue("a first load times out", count("onOpenAdLoadFailed:Time Out") > 0);

        sdk.loadAd(AdType.REWARDED, "default", 5);
        sdk.loadAd(AdType.INTERSTITIAL, "default", 5);
        // The extra JSON argument goes along with the preload; the expected callbacks are the same
        // as without it.
        sdk.loadAd(AdType.OPENAD, "default", 5, "{\"level\":3}");
        assertTrue(runUntilCount("onRewardedLoaded", 2));
        assertTrue(runUntilCount("onInterstitialLoadSuccess", 2));
        // Each type needs two loaded events, one per network, before all three report ready.
        assertTrue(runUntilCount("onOpenAdLoaded", 2));
        assertTrue(sdk.isReadyAD(AdType.REWARDED));
        assertTrue(sdk.isReadyAD(AdType.INTERSTITIAL));
        assertTrue(sdk.isReadyAD(AdType.OPENAD));

        // A second preload finds the ad held: loaded again at once, and its 1 s timeout stays quiet.
        sdk.loadAd(AdType.REWARDED, "default", 1);
        // 4 = the 2 earlier rewarded loads plus one per network for this preload of an ad already
        // held.
        assertTrue(runUntilCount("onRewardedLoaded", 4));
        // Runs for 2 s, past the 1 s timeout, so a late Time Out would have shown up.
        ExampleHost.runUntil(() -> false, 2000);
        assertEquals(0, count("onRewardedLoadFailed:Time Out"));
        assertTrue(sdk.isReadyAD(AdType.REWARDED));

        // Preloads in a row after a show: each replaces the timeout of the one before, so none
        // reports Time Out once the loads succeed.
        sdk.showAd(AdType.REWARDED, "default", "bonus");
        assertTrue(runUntilCount("onRewardedClosed", 2));
        for (int i = 0; i < 3; i++) {
            sdk.loadAd(AdType.REWARDED, "default", 1);
        }
        // 10 = the 4 earlier rewarded loads plus 6 from three preloads on two networks.
        assertTrue(runUntilCount("onRewardedLoaded", 10));
        ExampleHost.runUntil(() -> false, 2000);
        // Another 2 s past all three timeouts, with no Time Out recorded.
        assertEquals(0, count("onRewardedLoadFailed:Time Out"));

        // A scene the config has no unit id for: each network answers load failed.
        sdk.loadAd(AdType.INTERSTITIAL, "shop", 5);
        // The text after the colon is the message the SDK reports for a scene with no unit id; the
        // count of 2 means one per network.
        assertTrue(runUntilCount("onInterstitialLoadFailed:服务端未配置该广告id", 2));
        // Still exactly 2: none of the loads above restarted a network.
        assertEquals("each network initialised once", 2, count("initAdSuccess"));
    }
}
