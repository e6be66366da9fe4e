/*
 * Drives the deprecated ad API with a game-supplied AwAdListener whose every callback is recorded
 * with an "aw." prefix. After init and a guest login, a placement with no unit fails to load, a
 * first load that outlasts its 1 s timeout reports Time Out, a 5 s load succeeds and a show runs
 * start, completed, reward and close with show and close reports. adDebugger then opens and closes
 * the AppLovin mediation debugger, checked through the logs ShadowLog captured.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.sdk.jobs.AdLoadTest.count;
import static com.zalnovio.sdk.jobs.AdLoadTest.runUntilCount;
import static com.zalnovio.sdk.jobs.AdShowTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.AwAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The deprecated ad path: a game still on loadAd(scene, int) / showAd(scene, placement) with
 * its own AwAdListener (the config's channel_ad gives the unit); then the ad debugger.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAdTest {

    @Test
    public void legacyRewardedAndDebugger() throws InterruptedException {
        GameActivity game = ExampleHost.launch(GameActivity.class);
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.setAwAdListener(new AwAdListener() {
            @Override public void initSuccess() { GameListeners.record("aw.initSuccess"); }
            @Override public void initFailed(String msg) { GameListeners.record("aw.initFailed:" + msg); }
            @Override public void loadSuccess() { GameListeners.record("aw.loadSuccess"); }
            @Override public void loadFailed(String msg) { GameListeners.record("aw.loadFailed:" + msg); }
            @Override public void onVideoStart() { GameListeners.record("aw.onVideoStart"); }
            @Override public void onVideoCompleted() { GameListeners.record("aw.onVideoCompleted"); }
            @Override public void onRewardVerify() { GameListeners.record("aw.onRewardVerify"); }
            @Override public void onAdClick() { GameListeners.record("aw.onAdClick"); }
            @Override public void onVideoClosed() { GameListeners.record("aw.onVideoClosed"); }
        });
        // runUntilCount polls until the named event has been recorded that many times.
        assertTrue(runUntilCount("aw.initSuccess", 1));
        ExampleHost.loginAsGuest();

        sdk.loadAd("shop", 5);
        // "shop" has no unit in the config's channel_ad, so the load fails with the SDK's message
        // for that case.
        assertTrue(runUntilCount("aw.loadFailed:服务端未配置该广告id", 1));
        // A first load whose answer comes later than its 1 s timeout reports Time Out.
        sdk.loadAd("default", 1);
        // A real-time sleep that outlasts the 1 s timeout without running the main looper; the
        // timeout alone must report Time Out.
        Thread.sleep(1500);
        assertEquals(1, count("aw.loadFailed:Time Out"));
        sdk.loadAd("default", 5);
        assertTrue(runUntilCount("aw.loadSuccess", 1));
        sdk.showAd("default", "daily_bonus");
        assertTrue(runUntilCount("aw.onVideoClosed", 1));
        assertEquals(1, count("aw.onVideoStart"));
        assertEquals(1, count("aw.onVideoCompleted"));
        assertEquals(1, count("aw.onRewardVerify"));
        assertEquals("a show is not a click", 0, count("aw.onAdClick"));
        // Reports are sent asynchronously. Each reads as four words ending in the event and the
        // placement, and both the show and the close carry daily_bonus.
        assertTrue(ExampleHost.runUntil(() -> reports().size() >= 2, 10000));
        List<String> reports = reports();
        assertTrue(reports.toString(), reports.contains("null 0 show daily_bonus"));
        assertTrue(reports.toString(), reports.contains("null 0 closed daily_bonus"));

        sdk.adDebugger(game);
        ExampleHost.runUntil(() -> false, 500);
        // The first two AppLovinSdk log lines must be the open, with the configured sdk key, and
        // then the close.
        List<ShadowLog.LogItem> max = ShadowLog.getLogsForTag("AppLovinSdk");
        assertEquals("Mediation debugger opened, sdk key=test-applovin-sdk-key", max.get(0).msg);
        assertEquals("Mediation debugger closed", max.get(1).msg);
    }
}
