/*
 * Turns on the privacy modal in the backend config before launch so the first-start dialog
 * appears, then rejects it. The test waits up to one second for onReject and then confirms onAgree
 * was never recorded.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rejecting the privacy terms reaches onReject and never onAgree. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRejectTest {

    @Test
    public void rejectReachesOnReject() {
        // Set before launch so that the config the SDK receives already asks for the modal.
        ExampleHost.backend().config.put("is_privacy_modal", 1);
        ExampleHost.launch(GameActivity.class);
        // The SDK ends the process 2 s after a reject, so only the first callbacks are awaited.
        ExampleHost.click(ExampleHost.awaitDialog(FirstStartDialog.class), "tv_reject");
        ExampleHost.runUntil(() -> GameListeners.last("onReject") != null, 1000);
        assertNotNull(GameListeners.last("onReject"));
        assertEquals(null, GameListeners.last("onAgree"));
    }
}
