package com.zalnovio.sdk.jobs;

import static com.zalnovio.sdk.jobs.AdLoadTest.runUntilCount;
import static com.zalnovio.sdk.jobs.AdShowTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: the game loads a banner of each network into its own container, shows it, the player taps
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

        FrameLayout container = new FrameLayout(game);
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(container);
        sdk.loadBannerAd("shop", container);
        assertTrue(runUntilCount("onBannerLoadFailed:服务端未配置该广告id", 2));

        sdk.loadBannerAd("default", container, "{\"level\":3}");
        assertTrue(runUntilCount("onBannerLoadedSuccess", 2));
        assertEquals("AdMob's and MAX's banner views", 2, container.getChildCount());
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());

        sdk.showBannerAd("default", "home_bottom");
        for (int i = 0; i < 2; i++) {
            ViewGroup banner = (ViewGroup) container.getChildAt(i);
            assertEquals(View.VISIBLE, banner.getVisibility());
            banner.getChildAt(0).performClick();
        }
        assertTrue(runUntilCount("onBannerClicked", 2));
        assertTrue(ExampleHost.runUntil(() -> reports().contains("admob 1 click home_bottom")
                && reports().contains("Max 1 click home_bottom"), 10000));

        sdk.hideBanner(game);
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertEquals(View.GONE, container.getChildAt(1).getVisibility());
    }
}
