/*
 * Launches with the backend stopped so the config request fails, which opens RegainSdkConfigDialog
 * and reports initSDKFailed. A failed retry closes that dialog and opens a new one. After a new
 * backend starts on the same port, the second retry succeeds and no retry dialog remains.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.RegainSdkConfigDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import backend.BackendServer;

/** A config request that fails opens the retry dialog, whose retry asks again. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRetryTest {

    @Test
    public void failedConfigRetriesFromItsDialog() {
        // The port is kept so the restarted backend answers at the same base URL.
        int port = URI.create(ExampleHost.backend().baseUrl).getPort();
        // Stopped before launch so the very first config request fails.
        ExampleHost.backend().stop();
        ExampleHost.launch(GameActivity.class);

        BaseDialog retry = ExampleHost.awaitDialog(RegainSdkConfigDialog.class);
        assertNotNull("retry dialog after the request and its one silent retry failed", retry);
        assertNotNull(await("initSDKFailed"));

        // A retry that fails again shows a new dialog in place of the first, not over it.
        ExampleHost.click(retry, "tv_regain");
        // The first dialog has to close before the second is awaited, or awaitDialog could return
        // it again.
        ExampleHost.runUntil(() -> !retry.isShowing(), 20000);
        assertFalse("the first retry dialog is closed", retry.isShowing());
        BaseDialog again = ExampleHost.awaitDialog(RegainSdkConfigDialog.class);
        assertNotNull(again);

        // Assigned to ExampleHost.backend so the helpers use the new server.
        ExampleHost.backend = BackendServer.start(port);
        ExampleHost.click(again, "tv_regain");
        // initSDKSuccess reports 1 once the config arrives.
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.runUntil(() -> ExampleHost.showing(RegainSdkConfigDialog.class) == null, 5000);
        assertNull("no retry dialog is left showing", ExampleHost.showing(RegainSdkConfigDialog.class));
    }
}
