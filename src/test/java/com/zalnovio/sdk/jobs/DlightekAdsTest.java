/*
 * Drives one rewarded and one interstitial ad cycle on the dlightek channel through AwInSDK, and
 * reads the game's listener records back through GameListeners and ExampleHost.await. The channel
 * and the backend config are set before launch, because launch starts the SDK that reads them. A
 * guest login follows init so that later ad reports carry a token. The rewarded half checks
 * preload, readiness, a repeated preload and the show; the interstitial half shows without a
 * preload; each half ends by waiting on the count of the backend's ad reports.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the dlightek channel: Transsion ads initialise; a rewarded ad is preloaded, reported
 * ready and shown; an interstitial shown without a preload loads and shows; the shows, rewards and
 * closes reach the backend's ad reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DlightekAdsTest {

    @Test
    public void dlightekRewardedAndInterstitial() {
        // Set before launch, so the channel is in place when launch starts the SDK.
        ChannelJobs.setChannel("dlightek");
        // Only the channel's ads: no AdMob or MAX units.
        ExampleHost.backend().config.put("channel_ads", new JSONObject());
        ExampleHost.launch(GameActivity.class);
        assertNotNull(await("initAdSuccess"));
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.loginAsGuest(); // ad reports carry the player's token

        AwInSDK sdk = AwInSDK.getInstance();
        sdk.loadAd(AdType.REWARDED, "default", 5);
        assertNotNull(await("onRewardedLoaded"));
        assertTrue(sdk.isReadyAD(AdType.REWARDED));
        // A second preload finds the ad held: loaded again, and its 1 s timeout stays quiet.
        sdk.loadAd(AdType.REWARDED, "default", 1);
        // A count of two shows that the held ad answered the repeated preload with another load
        // callback.
        assertTrue(ExampleHost.runUntil(() -> GameListeners.count("onRewardedLoaded") == 2, 5000));
        // Runs the main loop for two seconds with a condition that is never true. This goes past
        // the second preload's 1 s timeout, so a late failure callback would be recorded before
        // the next check.
        ExampleHost.runUntil(() -> false, 2000);
        assertEquals(null, GameListeners.last("onRewardedLoadFailed"));
        sdk.showAd(AdType.REWARDED, "default", "shop");
        assertNotNull(await("onRewardedClosed"));
        assertNotNull(GameListeners.last("onRewardedStart"));
        assertNotNull(GameListeners.last("onRewardedVerify"));
        // Showing uses up the ad, so readiness is false until another load.
        assertEquals(false, sdk.isReadyAD(AdType.REWARDED));
        // The reward's report carries no revenue: the reward amount is not ad revenue.
        assertTrue(ExampleHost.runUntil(() -> ExampleHost.backend().adReports.size() >= 2, 10000));
        JSONObject reward = ExampleHost.backend().adReports.stream().map(r -> r.getJSONObject("data"))
                .filter(r -> "show".equals(r.getString("action_type"))).findFirst().get();
        assertEquals(null, reward.get("revenue"));

        sdk.showAd(AdType.INTERSTITIAL, "default", "level_end");
        assertNotNull(await("onInterstitialClosed"));
        assertNotNull(GameListeners.last("onInterstitialLoadSuccess"));
        assertNotNull(GameListeners.last("onInterstitialDisplayed"));
        // Four reports in all: the two from the rewarded cycle plus those the interstitial adds.
        assertTrue(ExampleHost.runUntil(() -> ExampleHost.backend().adReports.size() >= 4, 10000));
        // No logout callback, so the guest session survived both ad cycles.
        assertEquals(null, GameListeners.last("onLogout"));
    }
}
