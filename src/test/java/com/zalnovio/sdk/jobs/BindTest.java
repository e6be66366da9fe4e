package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.dialog.UnbindTipDialog;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/**
 * J7: a guest binds each provider through bindPlatform (email through EmailBindDialog); a bound
 * type is refused; unbindPlatform unbinds and clears the flag, and refuses a type not bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    private static final String EMAIL = "guest@awtest.example";

    private static int count(String name) {
        synchronized (GameListeners.received) {
            return (int) GameListeners.received.stream().filter(e -> e.equals(name) || e.startsWith(name + ":")).count();
        }
    }

    /** Runs the step and returns the value of the next onBindResult, or null. */
    private static String nextBind(Runnable step) {
        int before = count("onBindResult");
        step.run();
        ExampleHost.runUntil(() -> count("onBindResult") > before, 20000);
        return count("onBindResult") > before ? GameListeners.last("onBindResult") : null;
    }

    private static void awaitToast(String name) {
        ExampleHost.runUntil(() -> ResourceUtil.getString(name).equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals(ResourceUtil.getString(name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestBindsAndUnbinds() {
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(katana);
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        String guest = ExampleHost.loginAsGuest();
        Map<String, String> binds = backend.accounts.get(guest).binds;
        AwInSDK sdk = AwInSDK.getInstance();

        String[] types = {null, "LOGIN_FACEBOOK", "LOGIN_GOOGLE", null, "LOGIN_VK", "LOGIN_GOOGLE_PLAY"};
        for (int type : new int[]{1, 2, 4, 5}) {
            assertEquals(guest, nextBind(() -> sdk.bindPlatform(type)));
            assertEquals(types[type], SPUtils.getUserInfo().bindResult.login_type);
            assertTrue(binds.containsKey(types[type]));
        }

        long bindRequests = backend.requests.stream().filter(r -> r.endsWith("user/bind")).count();
        sdk.bindPlatform(1);
        awaitToast("aw_bind_already");
        assertEquals(bindRequests, backend.requests.stream().filter(r -> r.endsWith("user/bind")).count());

        // Email: the address, then the mailed code, typed as a player would (slower than the
        // SDK's 500 ms double-tap guard).
        sdk.bindPlatform(3);
        BaseDialog dialog = ExampleHost.awaitDialog(EmailBindDialog.class);
        ((EditText) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "et_email"))).setText(EMAIL);
        ExampleHost.click(dialog, "tv_next");
        ExampleHost.runUntil(() -> backend.mailCodes.containsKey(EMAIL), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneCode code = dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "et_code"));
        assertEquals(guest, nextBind(() -> code.editText.setText(backend.mailCodes.get(EMAIL))));
        assertEquals(EMAIL, binds.get("LOGIN_EMAIL"));
        assertEquals(EMAIL, SPUtils.getUserInfo().email.address);

        // Unbind: the tip, then Google's sign-in; only Google's flag is cleared.
        sdk.unbindPlatform(2);
        ExampleHost.click(ExampleHost.awaitDialog(UnbindTipDialog.class), "tv_ok");
        ExampleHost.runUntil(() -> SPUtils.getUserInfo().is_bind_google == 0, 10000);
        assertFalse(binds.containsKey("LOGIN_GOOGLE"));
        assertEquals(0, SPUtils.getUserInfo().is_bind_google);
        assertEquals(1, SPUtils.getUserInfo().is_bind_facebook);

        sdk.unbindPlatform(2);
        ExampleHost.click(ExampleHost.awaitDialog(UnbindTipDialog.class), "tv_ok");
        awaitToast("aw_unbind_error_tip");
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("user/unbind")).count());
    }
}
