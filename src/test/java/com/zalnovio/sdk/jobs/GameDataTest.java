/*
 * Runs the SDK's cloud-save calls end to end through the example host. A save before any login is
 * refused: the login panel opens and the logout listener fires. The player then logs in through
 * that panel's fast-game button, and the same save, a read, a config save and a config read each
 * answer through the shared Callbacks recorder. Every callback writes "name:json" into
 * GameListeners, so ExampleHost.await(name) hands back the JSON body, which the test parses with
 * fastjson. The order is needed: the second save only succeeds because the click on the fast-game
 * button logged the player in.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The player's game data and game config are saved and read back; without a login the login panel opens. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    /** The game's callbacks for the four calls, kept as "name:json" like the host's listeners. */
    static class Callbacks implements GameUserDataCallback, SaveUserGameDataCallback, GameConfigDataCallback,
            SaveGameConfigDataCallback {
        /**
         * Prefix each record carries. Each call gets its own instance, so awaiting by name tells
         * the four answers apart even though all four interfaces share one onSuccess/onFailed
         * pair.
         */
        final String name;

        Callbacks(String name) {
            this.name = name;
        }

        @Override public void onSuccess(String json) { GameListeners.record(name + ":" + json); }
        /**
         * Failures are recorded under a different name, so a failed call never satisfies the await
         * for its success name.
         */
        @Override public void onFailed(String msg) { GameListeners.record(name + "Failed:" + msg); }
    }

    @Test
    public void savedDataIsReadBack() {
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        AwInSDK sdk = AwInSDK.getInstance();

        sdk.saveUserGameData("{\"stage\":3}", new Callbacks("savedData"));
        BaseDialog panel = ExampleHost.awaitDialog(LoginDialog.class);
        assertNotNull("no login: the login panel", panel);
        // The refused save also ends in a logout with "2", recorded by the host's listener.
        assertEquals("2", GameListeners.last("onLogout"));
        // The refusal happens without the backend being asked for the user's info.
        assertFalse(backend.requests.contains("h5/user_info"));
        // The button is found by its label from the packaged strings, so the click follows
        // whatever text the resources give it.
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_fast_game"));
        ExampleHost.await("onLoginSuccess");

        sdk.saveUserGameData("{\"stage\":3}", new Callbacks("savedData"));
        // The save answers with the stored payload under "data", as the same JSON string that was
        // passed in.
        assertEquals("{\"stage\":3}", JSON.parseObject(ExampleHost.await("savedData")).getString("data"));
        sdk.getUserGameData(new Callbacks("userData"));
        assertEquals("{\"stage\":3}", JSON.parseObject(ExampleHost.await("userData")).getString("data"));

        sdk.saveGameConfigData("music", "off", new Callbacks("savedConfig"));
        // A config save echoes the value it stored; the read that follows must return both the key
        // and that value.
        assertEquals("off", JSON.parseObject(ExampleHost.await("savedConfig")).getString("value"));
        sdk.getGameConfigData("music", new Callbacks("config"));
        JSONObject config = JSON.parseObject(ExampleHost.await("config"));
        assertEquals("music", config.getString("key"));
        assertEquals("off", config.getString("value"));
    }
}
