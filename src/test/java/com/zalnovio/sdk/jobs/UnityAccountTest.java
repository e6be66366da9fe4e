/*
 * Drives account binding and deletion through the Unity plugin as a Unity script would, reading
 * answers from the messages recorded for each callback id. All bind answers go to id 23, so
 * awaitNext with the count already seen (0, 1, then 2) keeps each switch's "1" apart from the one
 * before. The backend's binds map is read once and checked after each step. Deletion passes two
 * countdown dialogs before the logout id hears "4".
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.DeleteAccountConfirmDialog;
import com.zalnovio.sdk.ui.dialog.DeleteAccountTipDialog;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * From Unity, a guest saves its progress to Google, Facebook and VK (switchGoogle,
 * switchFacebook, switchByPlatform), each answered "1" on the bind id, then deletes the account:
 * the logout id hears "4".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAccountTest {

    /** Waits out the button's countdown, then taps it. */
    private static void tapAfterCountdown(BaseDialog dialog, String button) {
        // Polls for up to 20000 ms until the button is enabled. A disabled view ignores clicks, so
        // a tap during the countdown would leave the dialog open.
        ExampleHost.runUntil(() -> dialog.findViewById(ResourceUtil.getId(dialog.getContext(), button)).isEnabled(), 20000);
        ExampleHost.click(dialog, button);
    }

    @Test
    public void saveProgressAndDeleteReachUnity() {
        // The Facebook app is installed, as FacebookLoginPresent checks.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering this package with Robolectric's package manager makes the Facebook app look
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        UnityHostActivity host = UnityJobs.start();
        String account = UnityJobs.loginAsGuest(host, 21);
        Map<String, String> binds = ExampleHost.backend().accounts.get(account).binds;

        host.plugin.setBindCallBack(23);
        host.plugin.switchGoogle();
        assertEquals("1", UnityJobs.awaitNext(23, 0));
        assertTrue(binds.containsKey("LOGIN_GOOGLE"));
        host.plugin.switchFacebook();
        assertEquals("1", UnityJobs.awaitNext(23, 1));
        assertTrue(binds.containsKey("LOGIN_FACEBOOK"));
        host.plugin.switchByPlatform(4);
        assertEquals("1", UnityJobs.awaitNext(23, 2));
        assertTrue(binds.containsKey("LOGIN_VK"));
        // The login id still holds only its one login message, so none of the binds logged in
        // again.
        assertEquals(1, UnityJobs.messages(21).size());

        host.plugin.setLogoutCallback(22);
        host.plugin.accountDelete();
        tapAfterCountdown(ExampleHost.awaitDialog(DeleteAccountTipDialog.class), "tv_next");
        tapAfterCountdown(ExampleHost.awaitDialog(DeleteAccountConfirmDialog.class), "tv_delete");
        assertEquals("4", UnityJobs.await(22));
        assertFalse(ExampleHost.backend().accounts.containsKey(account));
    }
}
