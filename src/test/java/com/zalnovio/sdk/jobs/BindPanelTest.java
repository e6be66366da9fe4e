/*
 * Drives the bind panel opened by bindAccount, reading each row's state with bound(). bound()
 * finds a row by its label through a depth-first text search of the dialog's views. Facebook binds
 * directly and unbinds through UnbindTipDialog. Email binds through EmailBindDialog and unbinds
 * through UnbindEmailVerifyDialog, which first refuses a wrong code. Each step checks the backend
 * account's binds and the locally stored user info.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.BindingAccountDialog;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.dialog.UnbindEmailVerifyDialog;
import com.zalnovio.sdk.ui.dialog.UnbindTipDialog;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The bind panel lists bind/info; a row binds (Facebook, email) and, once bound, unbinds
 * through UnbindTipDialog (email through UnbindEmailVerifyDialog, where a wrong code is refused);
 * the panel follows each change.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPanelTest {

    private static final String EMAIL = "panel@awtest.example";

    /** Whether the panel's row with this name shows the unbind label; null when no such row. */
    private static Boolean bound(Dialog panel, String name) {
        // The name is a string resource key; the row is found by its translated label.
        View row = find(panel.getWindow().getDecorView(), ResourceUtil.getString(name));
        if (row == null) return null;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        return row.findViewById(ResourceUtil.getId(row.getContext(), "aw_tv_unbind")).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first in child order, returning the first TextView whose text matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void panelBindsAndUnbinds() {
        BackendServer backend = ExampleHost.backend();
        String guest = BindJobs.guestWithFacebookApp();
        BackendServer.Account account = backend.accounts.get(guest);

        AwInSDK.getInstance().bindAccount();
        BaseDialog panel = ExampleHost.awaitDialog(BindingAccountDialog.class);
        assertNotNull("bind panel", panel);
        // The rows fill in only after the panel's reply, so the email row appearing marks the list
        // as loaded.
        ExampleHost.runUntil(() -> bound(panel, "aw_email") != null, 5000);
        for (String row : new String[]{"aw_facebook", "aw_google", "aw_vk", "aw_game_center", "aw_email"}) {
            assertEquals(row, false, bound(panel, row));
        }

        // Facebook: bind from its row, then unbind from the same row.
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_facebook"));
        assertEquals(guest, ExampleHost.await("onBindResult"));
        assertTrue(account.binds.containsKey("LOGIN_FACEBOOK"));
        assertTrue(ExampleHost.runUntil(() -> bound(panel, "aw_facebook"), 5000));

        // A second tap on the now-bound row opens the unbind tip instead.
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_facebook"));
        ExampleHost.click(ExampleHost.awaitDialog(UnbindTipDialog.class), "tv_ok");
        assertTrue(ExampleHost.runUntil(() -> !bound(panel, "aw_facebook"), 10000));
        assertFalse(account.binds.containsKey("LOGIN_FACEBOOK"));
        // The locally stored flag follows the unbind as well as the backend.
        assertEquals(0, SPUtils.getUserInfo().is_bind_facebook);

        // Email: the address, then the mailed code; unbinding mails a code to the bound address.
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_email"));
        BaseDialog emailBind = ExampleHost.awaitDialog(EmailBindDialog.class);
        // mailCode sends the address and returns the mailed code, which typeCode then enters.
        BindJobs.typeCode(emailBind, BindJobs.mailCode(emailBind, "et_email", EMAIL));
        assertTrue(ExampleHost.runUntil(() -> bound(panel, "aw_email"), 10000));
        assertEquals(EMAIL, account.binds.get("LOGIN_EMAIL"));
        assertFalse(emailBind.isShowing());

        ExampleHost.clickText(panel, ResourceUtil.getString("aw_email"));
        ExampleHost.click(ExampleHost.awaitDialog(UnbindTipDialog.class), "tv_ok");
        BaseDialog verify = ExampleHost.awaitDialog(UnbindEmailVerifyDialog.class);
        assertNotNull("email unbind code dialog", verify);
        ExampleHost.runUntil(() -> backend.mailCodes.containsKey(EMAIL), 10000);
        String mailed = backend.mailCodes.get(EMAIL);
        // Picks a code that cannot match: 111111 when the mailed code is 000000, otherwise 000000.
        BindJobs.typeCode(verify, mailed.equals("000000") ? "111111" : "000000");
        ExampleHost.runUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // The refused code leaves the email bound locally.
        assertEquals(1, SPUtils.getUserInfo().is_bind_email);
        // The right code is typed into the same verify dialog, which is still open.
        BindJobs.typeCode(verify, mailed);
        assertTrue(ExampleHost.runUntil(() -> !bound(panel, "aw_email"), 10000));
        assertFalse(account.binds.containsKey("LOGIN_EMAIL"));
        assertEquals(0, SPUtils.getUserInfo().is_bind_email);
    }
}
