/*
 * Runs the native start end to end. It switches the privacy modal on in the server's config before
 * launch and agrees in FirstStartDialog. It then waits for the agree, init and device id
 * callbacks, logs in as a guest and prints everything received.
 */
package com.zalnovio.example;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: a game initialises the SDK against the backend stand-in, the player agrees to the
 * privacy terms and logs in as a guest. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() {
        ExampleHost.backend().config.put("is_privacy_modal", 1);
        ExampleHost.launch(GameActivity.class);
        BaseDialog privacy = ExampleHost.awaitDialog(FirstStartDialog.class);
        System.out.println("[host] privacy dialog shown: " + (privacy != null));
        ExampleHost.click(privacy, "tv_agree");
        // Each await looks the event up in the kept list, so these waits pass whatever order the
        // events arrived in.
        ExampleHost.await("onAgree");
        ExampleHost.await("initSDKSuccess");
        ExampleHost.await("deviceId");
        System.out.println("[host] logged in as guest: " + ExampleHost.loginAsGuest());
        System.out.println("[host] listeners received: " + GameListeners.received);
    }
}
