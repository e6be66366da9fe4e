/*
 * Starts the game from an intent that carries a Firebase message id and uses a Robolectric
 * ActivityController, so the test can pause, resume and deliver a new intent itself. It first
 * reads the channel values, the device id and the extra game config. It then checks that push
 * notices reach the backend's pushNotices list only after a login registers a token. Last, it
 * checks that message extras reach messageReceived on resume. One controller and one notice list
 * run through every step, so the expected list sizes go 0, 1, 2.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Push: a notice reaches the backend once Firebase has given a token, none before; a message
 * the game was opened with, or given while it runs, reaches the game on resume. What the
 * manifest and config hold.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndInfoTest {

    @Test
    public void pushesAndReceivesMessages() {
        // The notification permission is granted before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Called before the activity is built, as other tests do before launch, so the backend is
        // set up before the SDK starts.
        ExampleHost.backend();
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("google.message_id", "0:1").putExtra("gift", "daily");
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, opened).setup();
        AtomicReference<String> extra = new AtomicReference<>();
        AwInSDK sdk = AwInSDK.getInstance();
        // Registered before init, and the AtomicReference holds the config JSON once the SDK hands
        // it over.
        sdk.getExtraGameConfig(extra::set);

        assertEquals("1", await("initSDKSuccess"));
        await("onAgree");
        assertEquals("0", sdk.getChannelType());
        assertEquals("1", sdk.getChannelId());
        assertTrue(await("deviceId").length() > 0);
        // Both sides are compared as parsed JSON objects, so key order does not matter.
        assertEquals(ExampleHost.backend().settings.getJSONObject("game_config"), JSONObject.parseObject(extra.get()));

        // No Firebase token before login: nothing is sent.
        sdk.pushNotification("Raid", "Boss in 5 minutes");
        // Half a second idle gives any send time to happen before the test asserts that none did.
        ExampleHost.runUntil(() -> false, 500);
        assertEquals(0, ExampleHost.backend().pushNotices.size());

        // At login the token is registered, then the game's notice goes out with it.
        String account = ExampleHost.loginAsGuest();
        ExampleHost.runUntil(() -> ExampleHost.backend().pushNotices.size() == 1, 5000);
        // The first notice is the token registration made at login, and its token starts with
        // "fcm-".
        String token = ExampleHost.backend().pushNotices.get(0).getString("registration_token");
        assertTrue(token.startsWith("fcm-"));
        sdk.pushNotification("Raid", "Boss in 5 minutes");
        ExampleHost.runUntil(() -> ExampleHost.backend().pushNotices.size() == 2, 5000);
        JSONObject notice = ExampleHost.backend().pushNotices.get(1);
        // The game's notice carries that same token together with the account, title and body.
        assertEquals(account, notice.getString("account"));
        assertEquals(token, notice.getString("registration_token"));
        assertEquals("Raid", notice.getString("title"));
        assertEquals("Boss in 5 minutes", notice.getString("body"));

        // The message the game was opened with reaches the game when it comes back.
        controller.pause().resume();
        // The message arrives as a map of the extras, printed in map form.
        assertEquals("{gift=daily}", await("messageReceived"));

        // A push opened while the game runs comes through onNewIntent and reaches it on resume.
        controller.newIntent(new Intent(opened).putExtra("google.message_id", "0:2").putExtra("gift", "weekly"));
        controller.pause().resume();
        // last is used because messageReceived already holds the daily message.
        assertEquals("{gift=weekly}", GameListeners.last("messageReceived"));
    }
}
