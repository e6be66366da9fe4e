/*
 * Calls AwInSDK.sendEmailVerifyCode directly, outside any dialog. A callback records
 * emailCodeSent, or emailCodeFailed with the message after a colon, which await returns. The
 * callback is set after initSDKSuccess and before the first send. A valid address reaches the
 * backend and stores a six-digit code; a malformed address and an empty one fail with different
 * messages.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The game asks for an email code; the callback tells sent from refused. */
@RunWith(RobolectricTestRunner.class)
public class EmailVerifyCodeTest {

    @Test
    public void sendsOrRefusesTheCode() {
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        AwInSDK.setEmailVerifyCodeCallback(new EmailVerifyCodeCallback() {
            @Override public void onSuccess() { GameListeners.record("emailCodeSent"); }
            @Override public void onFail(String msg) { GameListeners.record("emailCodeFailed:" + msg); }
        });

        AwInSDK.getInstance().sendEmailVerifyCode("player@awtest.example");
        // The sent record carries no message, so await yields an empty string.
        assertEquals("", ExampleHost.await("emailCodeSent"));
        assertTrue(backend.mailCodes.get("player@awtest.example").matches("\\d{6}"));

        AwInSDK.getInstance().sendEmailVerifyCode("player.awtest.example");
        // An address without an @ is refused with this message.
        assertEquals("invalid email", ExampleHost.await("emailCodeFailed"));

        // An empty address is refused before any request.
        AwInSDK.getInstance().sendEmailVerifyCode("");
        assertEquals("The email is Empty", ExampleHost.await("emailCodeFailed"));
        ExampleHost.runUntil(() -> "The email is Empty".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("The email is Empty", ShadowToast.getTextOfLatestToast());
        // Only two captcha requests were made: the valid and the malformed address reached the
        // backend and the empty one did not. So the malformed address is refused after a request,
        // not before one.
        assertEquals(2, backend.requests.stream().filter(r -> r.endsWith("email/captcha")).count());
    }
}
