/*
 * Turns on jump_login in the backend config with Play Games as the type, and makes the Play Games
 * sign-in cancel. startLogin must then fall back to a guest login without showing the panel. The
 * second half clears the backend's tokens and the login flag, so the next start uses a stored
 * token the backend rejects. It then checks that a refresh request brings back the same account.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.GamesSignInClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * With jump_login on: no panel; the Play Games try of jump_login_type falls back to a guest
 * login once, and an expired token logs in as the guest again.
 */
@RunWith(RobolectricTestRunner.class)
public class FastLoginTest {

    @Test
    public void logsInWithoutThePanel() {
        BackendServer backend = ExampleHost.backend();
        backend.config.put("jump_login", 1);
        backend.config.put("jump_login_type", "LOGIN_GOOGLE_PLAY");
        GamesSignInClient.nextResult = "cancel"; // the player does not sign in to Play Games
        ExampleHost.launch(GameActivity.class);
        AwInSDK.getInstance().startLogin();

        String account = await("onLoginSuccess");
        // The cancelled Play Games try ended in a visitor account, with no failure callback.
        assertEquals("LOGIN_VISITOR", backend.accounts.get(account).regType);
        assertNull(GameListeners.last("onLoginFail"));
        assertNull(ExampleHost.showing(LoginDialog.class));

        // The next start with a token the backend no longer knows (401): the guest logs in again.
        backend.tokens.clear();
        // Clears the logged-in flag and the recorded callbacks, so the next startLogin runs the
        // full flow and await sees only its onLoginSuccess.
        LoginPresent.isLogged = false;
        GameListeners.received.clear();
        AwInSDK.getInstance().startLogin();
        assertEquals(account, await("onLoginSuccess"));
        // The rejected token led to a refresh request rather than a new account.
        assertTrue(backend.requests.contains("user-center/v1/user/refresh"));
        // The token saved after the refresh maps to the same account in the backend.
        assertEquals(account, backend.tokens.get(SPUtils.getToken()));
        assertNull(ExampleHost.showing(LoginDialog.class));
    }
}
