/*
 * Drives one guest account through four login stages in order. The first stage opens the login
 * panel, the second repeats the login with the user cached, the third refreshes the token after
 * the logged-in flag is reset, and the fourth has the backend refuse the token. Each stage relies
 * on what the one before left behind: the token stored in SPUtils, the backend's account and token
 * maps, and the running count of onLoginSuccess calls in GameListeners. That is why the expected
 * count climbs 1, 2, 3 and then stays at 3.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A login asked for before the config arrives opens the panel once it is applied; guest login,
 * the cached user, the token refresh of the next start, and an expired token back to the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Whether a view under root shows this text: the panel's rows are the config's login types. */
    private static boolean shows(View root, String text) {
        // Only an exact match of the whole label counts, so a row is found only when its text
        // equals the string resource in full. contentEquals compares the CharSequence without
        // turning it into a String first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        // Searches depth-first through every descendant and stops at the first match, so a
        // repeated label makes no difference.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void logsInAndRefreshes() {
        BackendServer backend = ExampleHost.backend();
        // The config's main domain names this machine otherwise than base_url does.
        String mainHost = backend.baseUrl.replace("127.0.0.1", "localhost");
        // Set before launch so that the config the SDK fetches already carries this host. The host
        // check after the guest login then shows the login went to this domain rather than to
        // base_url.
        backend.config.getJSONObject("domain").put("API_BASE_URL_PHP", mainHost);
        ExampleHost.launch(GameActivity.class);
        // The config request goes out 2.5 s after initSDK: this login comes before it.
        AwInSDK.getInstance().startLogin();
        BaseDialog panel = ExampleHost.awaitDialog(LoginDialog.class);
        assertNotNull("panel once the config is applied", panel);
        // All six login types must show as rows, and a missing one fails with its resource name as
        // the message.
        for (String row : new String[]{"aw_fast_game", "aw_email", "aw_facebook", "aw_google", "aw_vk", "aw_game_center"}) {
            assertTrue(row, shows(panel.getWindow().getDecorView(), ResourceUtil.getString(row)));
        }
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_fast_game"));
        String account = await("onLoginSuccess");
        assertTrue(backend.accounts.containsKey(account));
        assertEquals("LOGIN_VISITOR", backend.accounts.get(account).regType);
        assertTrue(backend.hosts.contains(mainHost.replaceAll("^http://|/$", "")));
        String token = SPUtils.getToken();
        // The stored token must map to the same account on the backend, which ties the local
        // session to the server's.
        assertEquals(account, backend.tokens.get(token));

        // A second startLogin with the user cached answers at once, without a request.
        int requests = backend.requests.size();
        AwInSDK.getInstance().startLogin();
        ExampleHost.runUntil(() -> GameListeners.count("onLoginSuccess") == 2, 2000);
        assertEquals(2, GameListeners.count("onLoginSuccess"));
        // Only requests sent after the snapshot are checked, so the login request from the first
        // login does not count.
        assertFalse(backend.requests.stream().skip(requests).anyMatch("user-center/v1/user/login"::equals));

        // The next start: the process begins logged out with the stored token, which is refreshed.
        LoginPresent.isLogged = false;
        // With isLogged cleared, startLogin starts again from the stored token, and the 10 s limit
        // leaves room for the refresh round trip.
        AwInSDK.getInstance().startLogin();
        ExampleHost.runUntil(() -> GameListeners.count("onLoginSuccess") == 3, 10000);
        assertEquals(account, GameListeners.last("onLoginSuccess"));
        assertTrue(backend.requests.contains("user-center/v1/user/refresh"));
        // The refresh issues a new token that replaces the stored one but still maps to the same
        // account.
        assertNotEquals(token, SPUtils.getToken());
        assertEquals(account, backend.tokens.get(SPUtils.getToken()));

        // An expired token (the backend answers 401) logs out and shows the panel again.
        backend.tokens.clear();
        LoginPresent.isLogged = false;
        AwInSDK.getInstance().startLogin();
        // The refused token is reported with logout reason "2", and the local token is emptied.
        assertEquals("2", await("onLogout"));
        assertEquals("", SPUtils.getLocalToken());
        assertNotNull(ExampleHost.awaitDialog(LoginDialog.class));
        // The count is still three, because the refused token adds no login success.
        assertEquals(3, GameListeners.count("onLoginSuccess"));
    }
}
