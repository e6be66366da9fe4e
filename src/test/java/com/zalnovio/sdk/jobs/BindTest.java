/*
 * Binds a guest to each provider through bindPlatform by type number and checks the stored login
 * type and the backend's binds. Email goes through EmailBindDialog, including a resend. A repeat
 * bind is refused with a toast and sends no request. unbindPlatform clears only the chosen flag,
 * and a second unbind of the same type is refused with one request sent in all.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.dialog.UnbindTipDialog;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/**
 * A guest binds each provider through bindPlatform (email through EmailBindDialog); a bound
 * type is refused; unbindPlatform unbinds and clears the flag, and refuses a type not bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    private static final String EMAIL = "guest@awtest.example";

    /**
     * Waits up to 2 s for the toast, then asserts so a failure shows the actual latest toast.
     */
    private static void awaitToast(String name) {
        ExampleHost.runUntil(() -> ResourceUtil.getString(name).equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals(ResourceUtil.getString(name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestBindsAndUnbinds() {
        BackendServer backend = ExampleHost.backend();
        String guest = BindJobs.guestWithFacebookApp();
        Map<String, String> binds = backend.accounts.get(guest).binds;
        AwInSDK sdk = AwInSDK.getInstance();

        // Indexed by bindPlatform type: 1 Facebook, 2 Google, 4 VK, 5 Google Play. Slot 3 is
        // email, handled through its dialog below, and slot 0 is unused.
        String[] types = {null, "LOGIN_FACEBOOK", "LOGIN_GOOGLE", null, "LOGIN_VK", "LOGIN_GOOGLE_PLAY"};
        for (int type : new int[]{1, 2, 4, 5}) {
            assertEquals(guest, BindJobs.nextCallback("onBindResult", () -> sdk.bindPlatform(type)));
            assertEquals(types[type], SPUtils.getUserInfo().bindResult.login_type);
            assertTrue(binds.containsKey(types[type]));
        }

        // Counts user/bind requests before the repeat bind so the refusal can be shown to send
        // none.
        long bindRequests = backend.requests.stream().filter(r -> r.endsWith("user/bind")).count();
        sdk.bindPlatform(1);
        awaitToast("aw_bind_already");
        assertEquals(bindRequests, backend.requests.stream().filter(r -> r.endsWith("user/bind")).count());

        // Email: the address, then the mailed code, typed as a player would (slower than the
        // SDK's 500 ms double-tap guard).
        sdk.bindPlatform(3);
        BaseDialog dialog = ExampleHost.awaitDialog(EmailBindDialog.class);
        // The returned code is dropped; the resend below replaces it.
        BindJobs.mailCode(dialog, "et_email", EMAIL);
        // Resend, once its countdown ends, mails a new code and stays on the code step.
        int sends = backend.requests.size();
        // 62 s of main-looper time runs out the resend countdown so tv_send can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        ExampleHost.click(dialog, "tv_send");
        ExampleHost.runUntil(() -> backend.requests.stream().skip(sends).anyMatch(r -> r.endsWith("email/captcha")), 10000);
        // rl_second still visible means the dialog stayed on the code step.
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "rl_second")).getVisibility());
        // Read after the resend, so this is the newer code.
        String code = backend.mailCodes.get(EMAIL);
        assertEquals(guest, BindJobs.nextCallback("onBindResult", () -> BindJobs.typeCode(dialog, code)));
        assertEquals(EMAIL, binds.get("LOGIN_EMAIL"));
        assertEquals(EMAIL, SPUtils.getUserInfo().email.address);

        // Unbind: the tip, then Google's sign-in; only Google's flag is cleared.
        sdk.unbindPlatform(2);
        // The unbind needs the tip confirmed before it goes ahead.
        ExampleHost.click(ExampleHost.awaitDialog(UnbindTipDialog.class), "tv_ok");
        // Waits on the stored flag, which changes once the unbind reply arrives.
        ExampleHost.runUntil(() -> SPUtils.getUserInfo().is_bind_google == 0, 10000);
        assertFalse(binds.containsKey("LOGIN_GOOGLE"));
        assertEquals(0, SPUtils.getUserInfo().is_bind_google);
        assertEquals(1, SPUtils.getUserInfo().is_bind_facebook);

        // Google is no longer bound, so this unbind is refused with a toast and sends no request;
        // the count stays at 1.
        sdk.unbindPlatform(2);
        ExampleHost.click(ExampleHost.awaitDialog(UnbindTipDialog.class), "tv_ok");
        awaitToast("aw_unbind_error_tip");
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("user/unbind")).count());
    }
}
