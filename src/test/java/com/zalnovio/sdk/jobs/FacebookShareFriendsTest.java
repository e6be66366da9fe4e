/*
 * Exercises the Facebook features of AwInSDK. Share results are driven by ShareDialog.nextResult;
 * a bitmap share depends on whether com.facebook.katana is installed in Robolectric's package
 * manager; the service page opens as a browser or app intent; and a friends list is fetched. The
 * friends check needs a second Facebook-bound player, which facebookPlayer creates with a signed
 * HTTP login sent straight to the backend. nextResult is set before each share and put back to ok,
 * so later shares succeed.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.share.widget.ShareDialog;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer;

/** Facebook share (link, image URL, bitmap), friends list and the service page. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareFriendsTest {

    /** Another player logs in with Facebook on another device, straight at the backend. */
    private static String facebookPlayer(String session) throws Exception {
        // A TreeMap keeps the keys sorted, so the signed text always starts with login_type and
        // then session_id.
        Map<String, String> q = new TreeMap<>();
        q.put("login_type", "LOGIN_FACEBOOK");
        q.put("session_id", session);
        // Two forms of the same pairs. plain is the text that is signed, joined by & with raw
        // values. url carries URL-encoded values and ends with & so that sign can be appended.
        StringBuilder plain = new StringBuilder();
        StringBuilder url = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        // For this call the signed text is
        // login_type=LOGIN_FACEBOOK&session_id=fb-session-of-a-friend followed by
        // BackendServer.APP_KEY, hashed with MD5Util.
        url.append("sign=").append(MD5Util.md5Encode(plain + BackendServer.APP_KEY));
        try (InputStream in = new URL(ExampleHost.backend().baseUrl + "user-center/v1/user/login?" + url).openStream()) {
            // Returns data.account from the JSON reply; a reply without data throws a
            // NullPointerException here.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("account");
        }
    }

    @Test
    public void sharesListsFriendsAndOpensServicePage() throws Exception {
        GameActivity game = ExampleHost.launch(GameActivity.class);
        await("onAgree");
        String me = ExampleHost.loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();

        sdk.shareFacebookUrl("https://game.example/invite");
        assertEquals("", await("onFacebookShareSuccess"));
        ShareDialog.nextResult = "cancel";
        sdk.shareFacebookImageUrl("https://game.example/shot.png");
        assertEquals("", await("onFacebookShareCancel"));
        ShareDialog.nextResult = "error";
        sdk.shareFacebookUrl("https://game.example/invite");
        assertEquals("Facebook share failed", await("onFacebookShareError"));
        ShareDialog.nextResult = "ok";

        // A bitmap share needs the Facebook app; without it nothing is shared.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Counts the listener records, so any callback from the bitmap share would show as growth.
        int before = GameListeners.received.size();
        sdk.shareFacebookImage(shot);
        ExampleHost.runUntil(() -> false, 500);
        // Without the Facebook app the bitmap share records no callback at all.
        assertEquals(before, GameListeners.received.size());

        // The service page opens in the browser without the app, in the app with it.
        String page = ExampleHost.backend().config.getJSONObject("kefu").getString("fb");
        sdk.openFacebookService();
        // Without the app, the page opens as a browser intent for the config's kefu.fb URL.
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(page, browser.getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registers the Facebook app's package, which changes how both the bitmap share and the
        // service page behave.
        shadowOf(game.getPackageManager()).installPackage(facebook);
        sdk.shareFacebookImage(shot);
        assertEquals(before + 1, GameListeners.received.size());
        assertEquals("onFacebookShareSuccess", GameListeners.received.get(before));
        // Two entries, which match the two shares that succeeded: the first link and the bitmap.
        assertEquals(2, ShareDialog.shared.size());
        sdk.openFacebookService();
        assertEquals("fb://facewebmodal/f?href=" + page, shadowOf(game).getNextStartedActivity().getDataString());

        // Friends: the other players with Facebook bound.
        String friend = facebookPlayer("fb-session-of-a-friend");
        sdk.getFacebookFriends();
        JSONArray friends = JSON.parseArray(await("facebookFriends"));
        // Exactly one friend, the other Facebook-bound player; the guest logged in here is not
        // listed.
        assertEquals(1, friends.size());
        assertEquals(friend, friends.getJSONObject(0).getString("account"));
        assertTrue(!friend.equals(me));
        assertNull(GameListeners.last("onLoginFail"));
    }
}
