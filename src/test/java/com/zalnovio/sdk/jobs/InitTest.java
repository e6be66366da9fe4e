/*
 * Starts the SDK on a first run with is_privacy_modal set and an empty analytics section. The
 * first-run privacy dialog opens; init still succeeds and reports channel info and a device id
 * after fetching app/config. The game's listener starts a Google login from inside initSDKSuccess,
 * and agreeing in the dialog closes it without a reject, after which that login succeeds.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game initialises the SDK; on a first run the player agrees to the privacy terms. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initialisesAndAgreesToPrivacy() {
        ExampleHost.backend().config.put("is_privacy_modal", 1);
        // The analytics section comes without its client block.
        ExampleHost.backend().config.put("thinking", new JSONObject());
        ExampleHost.launch(GameActivity.class);
        // A game that logs in with Google as soon as init succeeds: the config's settings are in place by then.
        AwInSDK.getInstance().setAwInitListener(new GameListeners() {
            @Override
            public void initSDKSuccess(String channelId) {
                super.initSDKSuccess(channelId);
                AwInSDK.getInstance().loginPlatform(2);
            }
        });

        BaseDialog privacy = ExampleHost.awaitDialog(FirstStartDialog.class);
        assertNotNull("first-run privacy dialog", privacy);
        assertEquals("1", await("initSDKSuccess"));
        // The record is the channel id, a space, then the channel JSON, whose first field here is
        // facebook.
        assertTrue(await("channelInfo").startsWith("1 {\"channel\":\"facebook\""));
        assertTrue(await("deviceId").length() > 0);
        assertTrue(ExampleHost.backend().requests.contains("app/config"));

        // The button is found by its view id name.
        ExampleHost.click(privacy, "tv_agree");
        assertNotNull(await("onAgree"));
        assertTrue(!privacy.isShowing());
        assertEquals(null, GameListeners.last("onReject"));
        assertNotNull(await("onLoginSuccess"));
    }
}
