/*
 * Logs in through each third-party provider by its loginPlatform number and checks the login type
 * the backend registered. It then makes each provider's sign-in cancel and checks the failure
 * message. Cancelling is set through static fields (nextResult, signedIn) on the provider classes
 * before each call. The helpers compare callback counts taken before each call, so they never
 * clear GameListeners, and the totals add up across the whole test.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.credentials.CredentialManager;

import com.facebook.login.LoginManager;
import com.google.android.gms.games.GamesSignInClient;
import com.vk.api.sdk.VK;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * loginPlatform with Facebook (1), Google (2), VK (4) and Play Games (5), each through its
 * sign-in stand-in to the backend's login and onLoginSuccess; a cancelled sign-in ends in
 * onLoginFail.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderLoginTest {

    /** Logs in with loginPlatform(type) and returns the login type the backend registered the account with. */
    private static String login(BackendServer backend, int type) {
        // Counting rather than awaiting tells repeated successes apart, and the value of the last
        // success is the account key used in backend.accounts.
        int before = GameListeners.count("onLoginSuccess");
        AwInSDK.getInstance().loginPlatform(type);
        ExampleHost.runUntil(() -> GameListeners.count("onLoginSuccess") > before, 20000);
        return backend.accounts.get(GameListeners.last("onLoginSuccess")).regType;
    }

    /** Cancels the sign-in of loginPlatform(type) and returns the onLoginFail message, or null. */
    private static String cancel(int type) {
        int before = GameListeners.count("onLoginFail");
        AwInSDK.getInstance().loginPlatform(type);
        ExampleHost.runUntil(() -> GameListeners.count("onLoginFail") > before, 10000);
        // Returns null only when the wait of up to 10 s ends with no new failure.
        return GameListeners.count("onLoginFail") > before ? GameListeners.last("onLoginFail") : null;
    }

    @Test
    public void logsInWithEachProvider() {
        // The Facebook app is installed, as FacebookLoginPresent checks.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        // The privacy agreement has to come before any login.
        ExampleHost.await("onAgree");

        assertEquals("LOGIN_FACEBOOK", login(backend, 1));
        assertEquals("LOGIN_GOOGLE", login(backend, 2));
        assertEquals("1", GameListeners.last("onLogout")); // the Facebook account made way
        assertEquals("LOGIN_VK", login(backend, 4));
        assertEquals("LOGIN_GOOGLE_PLAY", login(backend, 5));
        // The four providers produced four separate accounts, with none reused.
        assertEquals(4, backend.accounts.size());

        LoginManager.nextResult = "cancel";
        // Facebook and VK both report "Cancel", while Google and Play Games each give their own
        // message.
        assertEquals("Cancel", cancel(1));
        CredentialManager.nextResult = "cancel";
        assertEquals("The user canceled the sign-in", cancel(2));
        VK.nextResult = "cancel";
        assertEquals("Cancel", cancel(4));
        GamesSignInClient.nextResult = "cancel";
        GamesSignInClient.signedIn = false;
        assertEquals("GameCenter failed", cancel(5));
        // Cancelled sign-ins add no success and no account, so both totals stay at four.
        assertEquals(4, GameListeners.count("onLoginSuccess"));
        assertTrue(backend.accounts.size() == 4);
    }
}
