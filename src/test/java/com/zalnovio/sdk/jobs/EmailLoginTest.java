/*
 * Walks the email login from the login panel. A malformed address must send nothing; a well-formed
 * one makes the backend record a mailed code; a code off by one is refused with a toast; and the
 * mailed code logs in an account registered as LOGIN_EMAIL. The helpers find dialog views by
 * resource name and type into the PhoneCode widget with waits around each entry. The backend's
 * requests, mailCodes and accounts are read directly to check what the SDK sent and created.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Email: from the panel's email row, the address, then the code the backend mailed; a malformed
 * address sends nothing and a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private static View view(BaseDialog dialog, String name) {
        // Resolves the id by resource name in the dialog's own context, so this works for any view
        // the SDK's layouts name.
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
    }

    /**
     * Waits first, then sets the code on the PhoneCode's inner EditText, then runs the loop for a
     * second. That gives the dialog's reaction to the text, and any request it makes, time to
     * finish before the caller checks.
     */
    private static void typeCode(BaseDialog dialog, String code) {
        ExampleHost.runUntil(() -> false, 600); // past the dialog's double-submit guard
        ((PhoneCode) view(dialog, "et_code")).editText.setText(code);
        ExampleHost.runUntil(() -> false, 1000);
    }

    @Test
    public void logsInWithTheMailedCode() {
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        AwInSDK.getInstance().startLogin();
        ExampleHost.clickText(ExampleHost.awaitDialog(LoginDialog.class), ResourceUtil.getString("aw_email"));
        BaseDialog email = ExampleHost.awaitDialog(EmailLoginDialog.class);
        assertNotNull(email);
        EditText address = (EditText) view(email, "et_phone");

        // This address has no top-level domain, so the dialog must reject it before any captcha
        // request and keep the code row hidden.
        address.setText("player@example");
        ExampleHost.click(email, "tv_next");
        ExampleHost.runUntil(() -> false, 1000);
        assertFalse("a malformed address sends nothing", backend.requests.contains("user-center/v1/user/email/captcha"));
        assertEquals(View.GONE, view(email, "rl_input_code").getVisibility());

        address.setText("player@example.com");
        ExampleHost.click(email, "tv_next");
        // The backend keys mailed codes by address, so polling this map waits for the captcha
        // request to finish.
        ExampleHost.runUntil(() -> backend.mailCodes.containsKey("player@example.com"), 10000);
        String code = backend.mailCodes.get("player@example.com");
        ExampleHost.runUntil(() -> view(email, "rl_input_code").getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, view(email, "rl_input_code").getVisibility());

        // Builds a six-digit code that differs from the mailed one: 123456 gives 123457, and
        // 999999 wraps to 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        typeCode(email, wrong);
        ExampleHost.runUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // The refused code must not have logged anyone in.
        assertNull(GameListeners.last("onLoginSuccess"));

        typeCode(email, code);
        String account = await("onLoginSuccess");
        // The new account is registered by email, with the address bound under LOGIN_EMAIL.
        assertEquals("LOGIN_EMAIL", backend.accounts.get(account).regType);
        assertEquals("player@example.com", backend.accounts.get(account).binds.get("LOGIN_EMAIL"));
        // On success both the panel and the email dialog are closed.
        assertTrue(ExampleHost.showing(LoginDialog.class) == null && ExampleHost.showing(EmailLoginDialog.class) == null);
    }
}
