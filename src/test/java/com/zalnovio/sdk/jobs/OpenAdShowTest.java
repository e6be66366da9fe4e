/*
 * Checks app-open ads across AdMob and MAX, using the counters shared from AdLoadTest and the
 * report list shared from AdShowTest. The first show has nothing cached, so each network loads and
 * shows once. The explicit load then fills the cache before a second show. Counts add up over the
 * whole test, so each expected number includes the earlier phase: 2 after the first show and 4
 * after the second.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.sdk.jobs.AdLoadTest.count;
import static com.zalnovio.sdk.jobs.AdLoadTest.runUntilCount;
import static com.zalnovio.sdk.jobs.AdShowTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * App-open ads: shown with none cached (each network loads, then shows it once), and shown
 * from a preload; the reports carry the placement.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAdShowTest {

    @Test
    public void showsAppOpenAds() {
        ExampleHost.launch(GameActivity.class);
        AwInSDK sdk = AwInSDK.getInstance();
        // Both networks must finish setting up before a show, hence the two initAdSuccess events.
        assertTrue(runUntilCount("initAdSuccess", 2));
        ExampleHost.loginAsGuest();

        sdk.showAd(AdType.OPENAD, "default", "launch");
        assertTrue("AdMob and MAX each show the ad they loaded", runUntilCount("onOpenAdClose", 2));
        // One idle second lets a late extra display come through before the count is checked.
        ExampleHost.runUntil(() -> false, 1000);
        assertEquals("shown once each, not again on MAX's reload", 2, count("onOpenAdDisplayed"));
        assertEquals(0, count("onOpenAdLoadFailed:Time Out"));

        sdk.loadAd(AdType.OPENAD, "default", 5);
        // This adds two loaded events, one per network, to the two from the first show.
        assertTrue(runUntilCount("onOpenAdLoaded", 4));
        sdk.showAd(AdType.OPENAD, "default", "resume");
        assertTrue(runUntilCount("onOpenAdClose", 4));
        assertEquals(4, count("onOpenAdDisplayed"));

        // Reports arrive asynchronously, so the test waits for eight even though it checks only
        // six.
        assertTrue(ExampleHost.runUntil(() -> reports().size() >= 8, 10000));
        List<String> reports = reports();
        // Each report names the network, the action and the placement given to showAd, so launch
        // and resume tell the two shows apart.
        for (String expected : new String[]{"admob 3 show launch", "admob 3 close launch", "Max 3 show launch",
                "Max 3 close launch", "admob 3 show resume", "Max 3 show resume"}) {
            assertTrue(expected + " in " + reports, reports.contains(expected));
        }
    }
}
