/*
 * Runs the Unity start with the privacy modal switched on. It launches UnityHostActivity and
 * agrees in FirstStartDialog. It then waits up to 20 s for UnityPlayer.MESSAGES to become
 * non-empty and prints its size, which is 0 if the wait timed out.
 */
package com.zalnovio.example;

import com.unity3d.player.UnityPlayer;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity start: the Unity host creates the plugin and calls initSdk; the player agrees to the
 * privacy terms and Unity's script receives the init result.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExampleStart {

    @Test
    public void run() {
        ExampleHost.backend().config.put("is_privacy_modal", 1);
        ExampleHost.launch(UnityHostActivity.class);
        ExampleHost.click(ExampleHost.awaitDialog(FirstStartDialog.class), "tv_agree");
        ExampleHost.runUntil(() -> !UnityPlayer.MESSAGES.isEmpty(), 20000);
        System.out.println("[host] Unity received " + UnityPlayer.MESSAGES.size() + " message(s)");
    }
}
