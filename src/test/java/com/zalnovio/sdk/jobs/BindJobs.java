/*
 * Shared steps for the bind tests: start as a guest with the Facebook app present, wait for one
 * new callback, and run the email code exchange with the backend. mailCode must run before
 * typeCode, since the code is only mailed once the address is sent.
 */
package com.zalnovio.sdk.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ResourceUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/** Binds provider and email accounts to a guest, as the bind and save progress tests do. */
class BindJobs {

    /**
     * Installs the Facebook app, as FacebookLoginPresent checks, launches the game, waits for
     * init and logs in as a guest; returns the guest's account.
     */
    static String guestWithFacebookApp() {
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        // Registering a package named com.facebook.katana with Robolectric's package manager makes
        // the app look installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(katana);
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        return ExampleHost.loginAsGuest();
    }

    /** Runs the step and returns the value of the next callback of this name, or null. */
    static String nextCallback(String name, Runnable step) {
        // Counting before the step keeps an earlier callback of the same name from being taken for
        // the new one.
        int before = GameListeners.count(name);
        step.run();
        ExampleHost.runUntil(() -> GameListeners.count(name) > before, 20000);
        // Returns null when the count did not grow within 20 s.
        return GameListeners.count(name) > before ? GameListeners.last(name) : null;
    }

    /**
     * Types the address into the dialog's field, asks for the code, and returns the code the
     * backend mailed (null when none came in time).
     */
    static String mailCode(Dialog dialog, String field, String email) {
        BackendServer backend = ExampleHost.backend();
        ((EditText) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), field))).setText(email);
        ExampleHost.click(dialog, "tv_next");
        // The backend keeps the last code mailed for each address.
        ExampleHost.runUntil(() -> backend.mailCodes.containsKey(email), 10000);
        return backend.mailCodes.get(email);
    }

    /** Types the code as a player would, who takes longer than the SDK's 500 ms double-tap guard. */
    static void typeCode(Dialog dialog, String code) {
        // Advancing the main looper one second first keeps the text change outside the guard
        // window after the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((PhoneCode) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "et_code"))).editText.setText(code);
    }
}
