package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/**
 * J8: a guest saves progress to provider accounts (the panel, saveProgressOnly, email through
 * EmailLoginDialog): a new provider account joins the guest (onBindResult); one that belongs to
 * another account switches to that account (onLoginSuccess); a bind of such an account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveProgressTest {

    private static final String EMAIL = "save@awtest.example";

    private static int count(String name) {
        synchronized (GameListeners.received) {
            return (int) GameListeners.received.stream().filter(e -> e.equals(name) || e.startsWith(name + ":")).count();
        }
    }

    /** Runs the step and returns the value of the next callback of this name, or null. */
    private static String next(String name, Runnable step) {
        int before = count(name);
        step.run();
        ExampleHost.runUntil(() -> count(name) > before, 20000);
        return count(name) > before ? GameListeners.last(name) : null;
    }

    @Test
    public void savesProgressToProviderAccounts() {
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(katana);
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        String guest = ExampleHost.loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();

        // The panel lists the provider types; a new Google account joins the guest.
        sdk.saveProgress();
        BaseDialog panel = ExampleHost.awaitDialog(SaveProgressDialog.class);
        assertNotNull("save progress panel", panel);
        assertEquals(guest, next("onBindResult", () -> ExampleHost.clickText(panel, ResourceUtil.getString("aw_google"))));
        assertFalse(panel.isShowing());
        assertEquals("LOGIN_GOOGLE", SPUtils.getUserInfo().bindResult.login_type);
        assertEquals(guest, next("onBindResult", () -> sdk.saveProgressOnly(1)));
        assertEquals(guest, next("onBindResult", () -> sdk.saveProgressOnly(5)));

        // Email: the address, then the mailed code.
        sdk.saveProgressOnly(3);
        BaseDialog email = ExampleHost.awaitDialog(EmailLoginDialog.class);
        ((EditText) email.findViewById(ResourceUtil.getId(email.getContext(), "et_phone"))).setText(EMAIL);
        ExampleHost.click(email, "tv_next");
        ExampleHost.runUntil(() -> backend.mailCodes.containsKey(EMAIL), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneCode code = email.findViewById(ResourceUtil.getId(email.getContext(), "et_code"));
        assertEquals(guest, next("onBindResult", () -> code.editText.setText(backend.mailCodes.get(EMAIL))));
        assertEquals(EMAIL, backend.accounts.get(guest).binds.get("LOGIN_EMAIL"));
        assertEquals(5, backend.accounts.get(guest).binds.size());

        // Another account (a new VK login) can't bind the guest's Facebook account, and saving its
        // progress to the guest's Google account switches to the guest.
        String other = next("onLoginSuccess", () -> sdk.loginPlatform(4));
        assertNotEquals(guest, other);
        int binds = count("onBindResult");
        sdk.bindPlatform(1);
        ExampleHost.runUntil(() -> "this account is bound to another user".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("this account is bound to another user", ShadowToast.getTextOfLatestToast());
        assertEquals(binds, count("onBindResult"));
        assertEquals(guest, next("onLoginSuccess", () -> sdk.saveProgressOnly(2)));
        assertEquals(guest, SPUtils.getUserInfo().account);
        assertNull(backend.accounts.get(other).binds.get("LOGIN_FACEBOOK"));
    }
}
