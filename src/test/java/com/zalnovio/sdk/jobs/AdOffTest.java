/*
 * Checks that setting is_client_ad_report to 0 in the backend config makes every ad entry point a
 * no-op. The flag is set before launch, then rewarded, interstitial, open and banner ads are
 * loaded and shown. After a wait, the test confirms that no new game callback, banner view, ready
 * ad or backend ad report appeared.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads with the config's is_client_ad_report off: no network starts, nothing loads or shows. */
@RunWith(RobolectricTestRunner.class)
public class AdOffTest {

    @Test
    public void clientAdsOffDoesNothing() {
        // Set before launch so the config the game receives at start already carries the flag.
        ExampleHost.backend().config.put("is_client_ad_report", 0);
        GameActivity game = ExampleHost.launch(GameActivity.class);
        AwInSDK sdk = AwInSDK.getInstance();
        ExampleHost.await("onAgree");
        ExampleHost.loginAsGuest();
        // Callbacks so far come from init, agreement and login; the first assertion below requires
        // that none is added after this mark.
        int before = GameListeners.received.size();

        FrameLayout container = new FrameLayout(game);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(container);
        sdk.loadAd(AdType.REWARDED, "default", 5);
        sdk.loadAd("default", 5);
        sdk.showAd(AdType.INTERSTITIAL, "default", "level_end");
        sdk.showAd(AdType.OPENAD, "default", "launch");
        sdk.loadBannerAd("default", container);
        sdk.showBannerAd("default", "home_bottom");
        // The condition is never true, so this runs for the full 3000 ms and gives any
        // asynchronous ad work time to land.
        ExampleHost.runUntil(() -> false, 3000);

        // A sublist of the first before entries equals the whole list only when the sizes match,
        // so this fails if any callback was appended.
        assertEquals(GameListeners.received.subList(0, before), GameListeners.received);
        assertEquals(null, GameListeners.last("initAdSuccess"));
        assertFalse(sdk.isReadyAD(AdType.REWARDED));
        assertEquals(0, container.getChildCount());
        assertTrue(ExampleHost.backend().adReports.isEmpty());
    }
}
