/*
 * Checks rewarded-ad calls from the Unity plugin before and after the ad SDKs initialise.
 * UnityJobs.agree triggers that init, and each call gets its own callback id so its answers can be
 * read apart.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Unity's rewarded ads. Before the ad SDKs are initialised, loadAd and showAd answer "-2";
 * then the ad-init id hears "1", a load "1" (a scene with no unit "0"), a show "0" start,
 * "2" reward verified, "1" closed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

    @Test
    public void rewardedAdsReachUnity() {
        UnityHostActivity host = UnityJobs.launch();
        host.plugin.loadAd(0, "default", 0, 41);
        host.plugin.showAd(0, "default", "shop", 42);
        // Each early call was answered at once with a single "-2", because nothing was initialised
        // yet.
        assertEquals(Arrays.asList("-2"), UnityJobs.messages(41));
        assertEquals(Arrays.asList("-2"), UnityJobs.messages(42));

        host.plugin.setInitAdSdkCallBack(40);
        UnityJobs.agree();
        assertEquals("1", UnityJobs.await(40));

        host.plugin.loadAd(0, "default", 0, 43);
        assertEquals("1", UnityJobs.await(43));
        host.plugin.loadAd(0, "nosuchscene", 0, 44);
        assertEquals("0", UnityJobs.await(44));

        host.plugin.showAd(0, "default", "shop", 45);
        // A show sends several messages over time, so the test waits for three and checks the
        // first three in order.
        ExampleHost.runUntil(() -> UnityJobs.messages(45).size() >= 3, 20000);
        assertEquals(Arrays.asList("0", "2", "1"), UnityJobs.messages(45).subList(0, 3));
    }
}
