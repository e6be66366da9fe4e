/*
 * Follows a Unity game from first launch through SDK init to login, checking what reaches each
 * callback id. Callbacks set before UnityJobs.agree catch what the config brings. The login panel
 * is then driven with the stub CredentialManager's static nextResult, which chooses whether the
 * Google sign-in cancels or succeeds.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.credentials.CredentialManager;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity initialises the SDK and hears what init brings (channel info, AIHelp's unread
 * count), then logs in through the panel: a cancelled Google sign-in reaches the login-fail id,
 * a guest login the login id with the account's JSON. An id of -1 sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityInitLoginTest {

    @Test
    public void initAndLoginReachUnity() {
        UnityHostActivity host = UnityJobs.launch();
        // Registered before the config arrives, as the channel info and the first unread count come with it.
        host.plugin.setChannelInfoSucBack(20);
        host.plugin.setAiUnreadMessageCb(30);
        UnityJobs.agree();
        assertEquals("1", UnityJobs.await(UnityHostActivity.INIT_CALLBACK));
        // The channel info is a JSON object whose data field is itself a JSON string, so it is
        // parsed twice.
        JSONObject channelInfo = JSONObject.parseObject(UnityJobs.await(20));
        assertEquals(1, channelInfo.getIntValue("code"));
        assertEquals("facebook", JSONObject.parseObject(channelInfo.getString("data")).getString("channel"));
        assertEquals("0", UnityJobs.await(30)); // no user known to AIHelp yet

        host.plugin.setLoginFailCallBack(24);
        host.plugin.startLogin(21);
        BaseDialog panel = ExampleHost.awaitDialog(LoginDialog.class);
        CredentialManager.nextResult = "cancel";
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_google"));
        assertEquals("The user canceled the sign-in", UnityJobs.await(24));
        host.plugin.setLoginFailCallBack(-1);
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_google"));
        // A condition that is never true just runs the looper for 2000 ms, giving any stray
        // message time to arrive.
        ExampleHost.runUntil(() -> false, 2000);
        assertEquals(1, UnityJobs.messages(24).size());
        // Every recorded UnitySendMessage payload is scanned to show that none was sent with the
        // id -1.
        for (String[] message : UnityPlayer.MESSAGES) {
            assertTrue(!message[2].contains("\"id\":-1"));
        }

        CredentialManager.nextResult = "ok";
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_fast_game"));
        JSONObject login = JSONObject.parseObject(UnityJobs.await(21));
        assertTrue(ExampleHost.backend().accounts.containsKey(login.getString("account")));
        // The returned token maps to the returned account in the backend's token table, which ties
        // the two fields of the login answer together.
        assertEquals(ExampleHost.backend().tokens.get(login.getString("token")), login.getString("account"));
        assertEquals("LOGIN_VISITOR", login.getString("type"));
    }
}
