package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.RegainSdkConfigDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import backend.BackendServer;

/** J1: a config request that fails opens the retry dialog, whose retry asks again. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRetryTest {

    @Test
    public void failedConfigRetriesFromItsDialog() {
        int port = URI.create(ExampleHost.backend().baseUrl).getPort();
        ExampleHost.backend().stop();
        ExampleHost.launch(GameActivity.class);

        BaseDialog retry = ExampleHost.awaitDialog(RegainSdkConfigDialog.class);
        assertNotNull("retry dialog after the request and its one silent retry failed", retry);
        assertNotNull(await("initSDKFailed"));

        ExampleHost.backend = BackendServer.start(port);
        ExampleHost.click(retry, "tv_regain");
        assertEquals("1", await("initSDKSuccess"));
    }
}
