/*
 * Runs an invite end to end after a guest login. user_Invite asks the backend's share endpoint,
 * builds an AppsFlyer link carrying the room and the account, logs an af_invite event and shares
 * the link through the Facebook ShareDialog; the share's outcome reaches the game once.
 * ShareDialog.nextResult turns the next share into a cancel. An empty OneLink template yields one
 * error, and the test then runs 21 s to show no later timeout adds a second error.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

/**
 * An invite takes the backend's share info into an AppsFlyer invite link, shares it on
 * Facebook and tells the game once how the share ended.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void inviteSharesAnAppsFlyerLink() {
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        String account = ExampleHost.loginAsGuest();

        AwInSDK.getInstance().user_Invite("room-7");
        assertNotNull(ExampleHost.await("onFacebookShareSuccess"));
        assertTrue(backend.requests.contains("activity-center/v1/share/go"));
        // ShareDialog.shared lists the content shared so far in order; index 0 is the first
        // invite's link.
        Uri link = ((ShareLinkContent) ShareDialog.shared.get(0)).getContentUrl();
        assertEquals("/awtest", link.getPath());
        assertEquals("room-7", link.getQueryParameter("deep_link_sub1"));
        assertEquals(account, link.getQueryParameter("deep_link_sub2"));
        assertEquals("Join me in awtest", link.getQueryParameter("af_og_title"));
        // loggedEvents and loggedValues are parallel lists, so the index of the first af_invite
        // picks out its parameters.
        Map<String, Object> invite = AppsFlyerLib.loggedValues.get(AppsFlyerLib.loggedEvents.indexOf("af_invite"));
        assertEquals(account, invite.get("referrerId"));
        assertEquals("room-7", invite.get("extraInfo"));

        ShareDialog.nextResult = "cancel";
        AwInSDK.getInstance().user_Invite("room-8");
        assertNotNull(ExampleHost.await("onFacebookShareCancel"));

        // No invite link: one error, and no timeout reported 20 s later on top of it.
        AppsFlyerLib.getInstance().setAppInviteOneLink("");
        AwInSDK.getInstance().user_Invite("room-9");
        assertEquals("The invite OneLink template id is not set", ExampleHost.await("onFacebookShareError"));
        // Runs the looper for 21 s, past the 20 s timeout, then counts: exactly one error event
        // must exist.
        ExampleHost.runUntil(() -> false, 21000);
        assertEquals(1, GameListeners.received.stream().filter(e -> e.startsWith("onFacebookShareError")).count());
    }
}
