/*
 * Loads banners into FrameLayouts added under the activity's content view, then shows, clicks and
 * hides them. Failures come from a scene with no unit id and from the static noFill flags on both
 * networks' ad views. Clicks are checked in the backend reports through AdShowTest.reports().
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.sdk.jobs.AdLoadTest.runUntilCount;
import static com.zalnovio.sdk.jobs.AdShowTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game loads a banner of each network into its own container, shows it, the player taps
 * it, and the game hides it; a scene with no unit id fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void loadsShowsAndHidesBanners() {
        GameActivity game = ExampleHost.launch(GameActivity.class);
        AwInSDK sdk = AwInSDK.getInstance();
        assertTrue(runUntilCount("initAdSuccess", 2));
        ExampleHost.loginAsGuest();

        ViewGroup content = game.findViewById(android.R.id.content);
        FrameLayout failed = new FrameLayout(game);
        content.addView(failed);
        // The shop scene has no unit id on the server, so each network fails with the server's
        // message; two such failures are awaited.
        sdk.loadBannerAd("shop", failed);
        assertTrue(runUntilCount("onBannerLoadFailed:服务端未配置该广告id", 2));
        // No ad fills either banner: the failed views leave their container.
        AdView.noFill = MaxAdView.noFill = true;
        sdk.loadBannerAd("default", failed);
        // Four in all: two for shop above plus one per network for this load.
        assertTrue(ExampleHost.runUntil(() -> GameListeners.count("onBannerLoadFailed") == 4, 10000));
        assertEquals(0, failed.getChildCount());
        // The flags are static, so they are reset here or the later loads would also get no fill.
        AdView.noFill = MaxAdView.noFill = false;

        // Loaded into a container that has not been laid out yet.
        FrameLayout container = new FrameLayout(game);
        content.addView(container);
        sdk.loadBannerAd("default", container, "{\"level\":3}");
        assertTrue(runUntilCount("onBannerLoadedSuccess", 2));
        assertEquals("AdMob's and MAX's banner views", 2, container.getChildCount());
        // A loaded banner stays GONE until showBannerAd.
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());

        sdk.showBannerAd("default", "home_bottom");
        // Runs the loopers for 500 ms so the show and layout take effect before views are
        // measured.
        ExampleHost.runUntil(() -> false, 500);
        for (int i = 0; i < 2; i++) {
            ViewGroup banner = (ViewGroup) container.getChildAt(i);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertTrue("loaded before layout, shown at its container's width", banner.getWidth() > 0);
            // Clicks the ad view inside each network's wrapper; the reports below list banners as
            // ad_type 1.
            banner.getChildAt(0).performClick();
        }
        assertTrue(runUntilCount("onBannerClicked", 2));
        assertTrue(ExampleHost.runUntil(() -> reports().contains("admob 1 click home_bottom")
                && reports().contains("Max 1 click home_bottom"), 10000));

        // hideBanner works from the activity and sets both networks' banner views to GONE.
        sdk.hideBanner(game);
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertEquals(View.GONE, container.getChildAt(1).getVisibility());
    }
}
