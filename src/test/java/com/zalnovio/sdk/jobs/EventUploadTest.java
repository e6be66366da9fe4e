/*
 * Checks two upload paths and their signing by watching the backend's requests and parsed events.
 * The pre-init report is sent after initApplication but before launch; then the game launches and
 * a guest logs in so that queued events carry the account. Changing the backend's dc_secret makes
 * it refuse uploads, and restoring it lets the queued pre-init event through. The static backend
 * field is shared by the test and the event() lookup.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;

/**
 * The event queue goes to EVENT_URL_V3 and the pre-init report to the app_report_url setting,
 * each under the header that the dc alias and key sign; an upload the backend refuses is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    /**
     * Set at the start of the test and read by event().
     */
    private static BackendServer backend;

    @Test
    public void signedUploadsReachTheBackend() {
        backend = ExampleHost.backend();
        // A device whose IMEI is known: its records carry it as the device id.
        Constants.IMEI = "860000000000001";
        // Made after initApplication and before initSDK, the pre-init report goes straight to the
        // setting's address, not through the queue.
        AwInSDK.getInstance().initApplication(RuntimeEnvironment.getApplication());
        AwInSDK.getInstance().reportPreInitData("pre_ok", Collections.singletonMap("step", 1));
        assertTrue(ExampleHost.runUntil(() -> event("pre_ok") != null, 10000));
        assertTrue(backend.requests.contains(BackendServer.REPORT_PATH));
        // No one is logged in yet, so the pre-init event has an empty user_id.
        assertEquals("", event("pre_ok").getString("user_id"));

        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        String account = ExampleHost.loginAsGuest();

        // The queue: the login's events arrive, signed.
        assertTrue(ExampleHost.runUntil(() -> event("app_login") != null, 15000));
        assertEquals("860000000000001", event("app_init_success").getString("device_id"));
        assertEquals("860000000000001", event("app_login").getString("device_id"));

        // With another secret the backend refuses both: the failed pre-init event is queued and
        // the queue keeps it until an upload is accepted.
        String secret = backend.settings.getString("dc_secret");
        backend.settings.put("dc_secret", "another-secret");
        AwInSDK.getInstance().reportPreInitData("pre_refused", Collections.singletonMap("step", 2));
        // The request count before the refused upload; only requests made after it are counted
        // below.
        int uploads = backend.requests.size();
        // Waits for at least two event uploads after that point, both of them sent under the wrong
        // secret.
        ExampleHost.runUntil(() -> backend.requests.stream().skip(uploads)
                .filter(BackendServer.EVENT_PATH::equals).count() >= 2, 15000);
        // A refused upload leaves the event out of the backend's events.
        assertNull(event("pre_refused"));
        backend.settings.put("dc_secret", secret);
        assertTrue(ExampleHost.runUntil(() -> event("pre_refused") != null, 10000));
        // Retried from the queue after the login, the event now carries the account.
        assertEquals(account, event("pre_refused").getString("user_id"));
        assertEquals(2, event("pre_refused").getJSONObject("properties").getIntValue("step"));
    }

    private static JSONObject event(String id) {
        // A linear search that returns the first event with this event_id, or null if none has
        // arrived.
        for (JSONObject e : backend.events) {
            if (id.equals(e.getString("event_id"))) {
                return e;
            }
        }
        return null;
    }
}
