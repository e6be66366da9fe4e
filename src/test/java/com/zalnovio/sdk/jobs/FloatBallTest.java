/*
 * Drives the float ball from showFloatBall to the web centre and back. ball() finds the ball on
 * AwInSDK.parentLayout, and tap() sends it a down and up pair. fromPage() runs a bridge call on a
 * separate thread named JavaBridge, fails the test if the call threw, and then lets the main loop
 * run so that posted work lands. A guest login comes first so the centre's URL has a token. The
 * H5JsPresent taken from the first WebView is used for every later bridge call.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.present.H5JsPresent;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The float ball from the config, its web centre and the page's awsdk bridge. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private static ImageView ball() {
        // Searches from the last child, so the most recently added ImageView is taken; returns
        // null if there is none.
        ViewGroup decor = AwInSDK.parentLayout;
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Both events are at point 10,10, 50 ms apart, with no move in between.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A page's bridge call arrives on the WebView's own thread, not the main thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // The throwable is caught on the thread and handed back, because an error thrown on
        // another thread would not fail the JUnit test.
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failed.set(t);
            }
        }, "JavaBridge");
        bridge.start();
        // join makes the call finish before the checks; the runUntil below then lets any work it
        // posted to the main thread run.
        bridge.join();
        assertEquals(null, failed.get());
        ExampleHost.runUntil(() -> false, 300);
    }

    @Test
    public void ballOpensWebCentreWithBridge() throws Exception {
        GameActivity game = ExampleHost.launch(GameActivity.class);
        await("onAgree");
        String account = ExampleHost.loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();

        sdk.showFloatBall();
        ExampleHost.runUntil(() -> ball() != null && ball().getVisibility() == View.VISIBLE, 5000);
        ImageView ball = ball();
        assertNotNull("float ball on the game's window", ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The ball is 50 dp wide, converted to pixels by DensityUtil.
        assertEquals(DensityUtil.dip2px(50), ball.getLayoutParams().width);
        sdk.hintFloatBall();
        ExampleHost.runUntil(() -> ball.getVisibility() == View.GONE, 2000);
        assertEquals(View.GONE, ball.getVisibility());
        sdk.showFloatBall();
        ExampleHost.runUntil(() -> ball.getVisibility() == View.VISIBLE, 2000);

        // A tap opens the web centre at the config's URL, with the player's token; the ball hides.
        tap(ball);
        Dialog centre = ExampleHost.awaitDialog(FloatBallHelper.class);
        assertNotNull("web centre", centre);
        WebView web = centre.findViewById(ResourceUtil.getId(game, "web_game_view"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is float_url with the token, fixed gravity, standard and version_name values,
        // and the SDK's language appended.
        assertEquals(ExampleHost.backend().config.getString("float_url") + "?token=" + SPUtils.getToken()
                + "&gravity=bottom&standard=1&version_name=2.2.2.1&lang=" + Constants.LANG, url);
        // The ball stays hidden while the centre is open.
        assertEquals(View.GONE, ball.getVisibility());

        // The page's awsdk bridge.
        H5JsPresent page = (H5JsPresent) shadowOf(web).getJavascriptInterface("awsdk");
        fromPage(() -> page.toast("Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        fromPage(() -> page.openBrowser("https://game.example/news"));
        assertEquals("https://game.example/news", shadowOf(game).getNextStartedActivity().getDataString());
        fromPage(() -> page.sendEmail("support@game.example"));
        assertEquals("mailto:support@game.example", shadowOf(game).getNextStartedActivity().getDataString());
        fromPage(() -> page.syncPassWord("s3cret"));
        // syncPassWord stores the password in the saved user info.
        assertEquals("s3cret", SPUtils.getUserInfo().pwd);
        fromPage(() -> page.reportEvent("{\"event\":\"h5_gift_open\",\"properties\":{\"gift\":\"daily\"}}"));
        // The page's event reaches the backend's events tagged with the logged-in account; the
        // wait allows up to 20 s for the upload.
        assertTrue(ExampleHost.runUntil(() -> ExampleHost.backend().events.stream()
                .anyMatch(e -> "h5_gift_open".equals(e.getString("event_id")) && account.equals(e.getString("user_id"))), 20000));

        // Closing the centre brings the ball back; the page may close the ball for good.
        ExampleHost.click(centre, "float_layout");
        ExampleHost.runUntil(() -> ball.getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // After the helper's teardown the ball opens the centre on a new WebView, not the destroyed one.
        FloatBallHelper.get().finishFloatBall();
        ExampleHost.runUntil(() -> ball.getVisibility() == View.GONE, 2000);
        sdk.showFloatBall();
        ExampleHost.runUntil(() -> ball.getVisibility() == View.VISIBLE, 2000);
        tap(ball);
        Dialog reopened = ExampleHost.awaitDialog(FloatBallHelper.class);
        WebView reopenedWeb = reopened.findViewById(ResourceUtil.getId(game, "web_game_view"));
        // The reopened centre's WebView has not been destroyed and loads the same URL as the first
        // one.
        assertFalse(shadowOf(reopenedWeb).wasDestroyCalled());
        assertEquals(url, shadowOf(reopenedWeb).getLastLoadedUrl());
        ExampleHost.click(reopened, "float_layout");
        ExampleHost.runUntil(() -> ball.getVisibility() == View.VISIBLE, 2000);
        // After the page closes the ball, showFloatBall no longer brings it back; only the page's
        // own showFloatBall does.
        fromPage(page::closeFloatBall);
        assertEquals(View.GONE, ball.getVisibility());
        sdk.showFloatBall();
        ExampleHost.runUntil(() -> false, 300);
        assertEquals(View.GONE, ball.getVisibility());
        fromPage(page::showFloatBall);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // changeLogin from the page opens the switch-account confirmation dialog.
        fromPage(page::changeLogin);
        assertNotNull(ExampleHost.awaitDialog(SwitchAccountTipDialog.class));
    }
}
