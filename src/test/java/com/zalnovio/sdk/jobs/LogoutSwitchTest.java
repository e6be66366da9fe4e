/*
 * Walks one session through each logout and switch route in turn. It checks the reason string that
 * every onLogout carries and whether the login panel follows. A Facebook app package is installed
 * in the shadow package manager first, so the Facebook route is open. The helper next clears
 * GameListeners.received before acting, so the value it awaits is the one the action caused and
 * not an earlier call of the same name.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Log out (from the player and from the game) and switch account: switchAccount,
 * switchPlatform (log out, then that provider) and switchFirePlatform (provider, confirm, login
 * with the current token).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {

    private static String next(String name, Runnable action) {
        GameListeners.received.clear();
        action.run();
        return await(name);
    }

    @Test
    public void logsOutAndSwitches() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        String guest = ExampleHost.loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();

        String token = SPUtils.getToken();
        // A logout from the player reports "2". The local token goes at once, but the backend's
        // revocation can come later, hence the wait of up to 5 s.
        assertEquals("2", next("onLogout", () -> sdk.logout(true)));
        assertEquals("", SPUtils.getLocalToken());
        ExampleHost.runUntil(() -> !backend.tokens.containsKey(token), 5000);
        assertFalse("the backend revoked the token", backend.tokens.containsKey(token));
        BaseDialog panel = ExampleHost.awaitDialog(LoginDialog.class);
        assertNotNull(panel);
        // The guest login gives the same account as before, so the guest identity survives the
        // logout.
        assertEquals(guest, next("onLoginSuccess", () -> ExampleHost.clickText(panel, ResourceUtil.getString("aw_fast_game"))));

        // logout(false) reports "3" instead, and no panel is expected.
        assertEquals("3", next("onLogout", () -> sdk.logout(false)));
        assertEquals("", SPUtils.getLocalToken());
        // One idle second gives a late panel time to appear before its absence is asserted.
        ExampleHost.runUntil(() -> false, 1000);
        assertNull("no panel for a logout from the game", ExampleHost.showing(LoginDialog.class));
        // The guest login helper still signs in without a panel, again to the same account.
        assertEquals(guest, ExampleHost.loginAsGuest());

        sdk.switchAccount();
        BaseDialog tip = ExampleHost.awaitDialog(SwitchAccountTipDialog.class);
        // Confirming the switch tip logs out with "1" before the panel opens.
        assertEquals("1", next("onLogout", () -> ExampleHost.click(tip, "tv_confirm")));
        assertNotNull(ExampleHost.awaitDialog(LoginDialog.class));
        assertEquals(guest, next("onLoginSuccess",
                () -> ExampleHost.clickText(ExampleHost.showing(LoginDialog.class), ResourceUtil.getString("aw_fast_game"))));

        // switchPlatform(2): the tip, then logout 5 starts the Google login.
        sdk.switchPlatform(2);
        // Cleared here rather than through next, because the assertions that follow read the
        // onLogout that comes before the login success.
        GameListeners.received.clear();
        ExampleHost.click(ExampleHost.awaitDialog(SwitchAccountTipDialog.class), "tv_confirm");
        String google = await("onLoginSuccess");
        assertEquals("5", GameListeners.last("onLogout"));
        assertEquals("LOGIN_GOOGLE", backend.accounts.get(google).regType);

        // switchFirePlatform(1): Facebook first, then its tip, then the login carrying the token.
        GameListeners.received.clear();
        sdk.switchFirePlatform(1);
        BaseDialog fire = ExampleHost.awaitDialog(SwitchFireAccountTipDialog.class);
        assertNotNull(fire);
        // There is no logout yet, because the current account is given up only after the tip is
        // confirmed.
        assertNull(GameListeners.last("onLogout"));
        String fb = next("onLoginSuccess", () -> ExampleHost.click(fire, "tv_confirm"));
        // The result is a new account, not the Google one, registered with the Facebook login
        // type.
        assertNotEquals(google, fb);
        assertEquals("LOGIN_FACEBOOK", backend.accounts.get(fb).regType);
        assertEquals("1", GameListeners.last("onLogout")); // the Google account made way
    }
}
