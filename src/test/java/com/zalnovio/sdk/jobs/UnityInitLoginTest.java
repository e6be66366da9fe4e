package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: Unity initialises the SDK, hears the channel info and logs in through the panel. */
@RunWith(RobolectricTestRunner.class)
public class UnityInitLoginTest {

    @Test
    public void initAndLoginReachUnity() {
        UnityHostActivity host = UnityJobs.start();
        assertEquals("1", UnityJobs.await(UnityHostActivity.INIT_CALLBACK));

        host.plugin.setChannelInfoSucBack(20);
        host.plugin.setLoginFailCallBack(-1);
        host.plugin.startLogin(21);
        ExampleHost.clickText(ExampleHost.awaitDialog(LoginDialog.class), ResourceUtil.getString("aw_fast_game"));
        JSONObject login = JSONObject.parseObject(UnityJobs.await(21));
        assertTrue(ExampleHost.backend().accounts.containsKey(login.getString("account")));
        assertTrue(login.getString("token").length() > 0);
        // A callback id of -1 sends nothing.
        for (String[] message : UnityPlayer.MESSAGES) {
            assertTrue(!message[2].contains("\"id\":-1"));
        }
    }
}
