/*
 * Checks each way a guest saves progress to provider accounts, and what each way ends in.
 * BindJobs.nextCallback runs an action and returns the next value heard on the named listener, so
 * each step is checked by its own callback. The backend's account map then shows which binds were
 * stored. Order matters: the guest must hold its binds before a second account, made by a fresh
 * login, tries to bind or save to one of them.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * A guest saves progress to provider accounts (the panel, saveProgressOnly, email through
 * EmailLoginDialog): a new provider account joins the guest (onBindResult); one that belongs to
 * another account switches to that account (onLoginSuccess); a bind of such an account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveProgressTest {

    private static final String EMAIL = "save@awtest.example";

    @Test
    public void savesProgressToProviderAccounts() {
        BackendServer backend = ExampleHost.backend();
        String guest = BindJobs.guestWithFacebookApp();
        AwInSDK sdk = AwInSDK.getInstance();

        // The panel lists the provider types; a new Google account joins the guest.
        sdk.saveProgress();
        BaseDialog panel = ExampleHost.awaitDialog(SaveProgressDialog.class);
        assertNotNull("save progress panel", panel);
        assertEquals(guest, BindJobs.nextCallback("onBindResult", () -> ExampleHost.clickText(panel, ResourceUtil.getString("aw_google"))));
        // Choosing a row closes the panel, and the stored user's bindResult then names the
        // provider just bound.
        assertFalse(panel.isShowing());
        assertEquals("LOGIN_GOOGLE", SPUtils.getUserInfo().bindResult.login_type);
        assertEquals(guest, BindJobs.nextCallback("onBindResult", () -> sdk.saveProgressOnly(1)));
        assertEquals(guest, BindJobs.nextCallback("onBindResult", () -> sdk.saveProgressOnly(5)));

        // Email: the address, then the mailed code.
        sdk.saveProgressOnly(3);
        BaseDialog email = ExampleHost.awaitDialog(EmailLoginDialog.class);
        // mailCode enters the address in the dialog's et_phone field and returns the code the
        // backend mailed; typeCode then enters that code.
        String code = BindJobs.mailCode(email, "et_phone", EMAIL);
        assertEquals(guest, BindJobs.nextCallback("onBindResult", () -> BindJobs.typeCode(email, code)));
        assertEquals(EMAIL, backend.accounts.get(guest).binds.get("LOGIN_EMAIL"));
        // After these steps the guest holds five binds in all, and the email one is stored under
        // LOGIN_EMAIL.
        assertEquals(5, backend.accounts.get(guest).binds.size());

        // Another account (a new VK login) can't bind the guest's Facebook account, and saving its
        // progress to the guest's Google account switches to the guest.
        String other = BindJobs.nextCallback("onLoginSuccess", () -> sdk.loginPlatform(4));
        assertNotEquals(guest, other);
        // The count taken before the refused bind, so the check after it proves that no
        // onBindResult was sent.
        int binds = GameListeners.count("onBindResult");
        sdk.bindPlatform(1);
        ExampleHost.runUntil(() -> "this account is bound to another user".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // runUntil returns after at most 10000 ms whether or not the condition held, so the toast
        // text is asserted again.
        assertEquals("this account is bound to another user", ShadowToast.getTextOfLatestToast());
        assertEquals(binds, GameListeners.count("onBindResult"));
        // Saving to an account another user already owns logs in as that owner instead of binding.
        // So onLoginSuccess brings the guest's account, and the other account gets no Facebook
        // bind.
        assertEquals(guest, BindJobs.nextCallback("onLoginSuccess", () -> sdk.saveProgressOnly(2)));
        assertEquals(guest, SPUtils.getUserInfo().account);
        assertNull(backend.accounts.get(other).binds.get("LOGIN_FACEBOOK"));
    }
}
