package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.juefeng.sdk.juefengsdk.JFSDK;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.ExitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * J12/J13/J21/J30 on the jf channel: channel login to the backend's LOGIN_JF account, role sync,
 * channel pay (unpaid, paid), a logout in the channel's panel, and the channel's exit.
 */
@RunWith(RobolectricTestRunner.class)
public class JuefengChannelTest {

    @Test
    public void juefengLoginRolePayLogoutAndExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AW_SDK_CHANNEL_TYPE", "jf");
        BackendServer backend = ExampleHost.backend();
        backend.settings.put("pay_channels",
                JSONArray.parseArray("[{\"channel\":2137,\"alias\":\"JF\",\"icon\":\"\",\"web\":false}]"));
        GameActivity game = ExampleHost.launch(GameActivity.class);
        assertEquals("1", await("initSDKSuccess"));

        AwInSDK.getInstance().startLogin();
        String account = await("onLoginSuccess");
        assertEquals("LOGIN_JF", backend.accounts.get(account).regType);

        Map<String, Object> role = new HashMap<>();
        role.put("serverId", "s1");
        role.put("roleId", "r1");
        role.put("nickName", "Hero");
        role.put("level", 3);
        AwInSDK.getInstance().platformEventReport("entersvr", role);
        assertTrue(ExampleHost.runUntil(() -> !backend.roleReports.isEmpty(), 10000));
        Field synced = JFSDK.class.getDeclaredField("role");
        synced.setAccessible(true);
        assertNotNull("role synced to the channel", synced.get(JFSDK.getInstance()));

        AwInSDK.getInstance().pay(order("game-1"));
        assertEquals("game-1 game-1", await("onPayFail"));
        JFSDK.testPays = true;
        ExampleHost.runUntil(() -> false, 1100);
        AwInSDK.getInstance().pay(order("game-2"));
        String paid = await("onPaySuccess");
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" 2137"));

        JFSDK.getInstance().logoutFromPanel();
        assertEquals("3", await("onLogout"));

        // Exit through the channel: confirmed, so the game hears onSuccess; the listener stops the
        // run there, before the SDK ends the process.
        String[] exit = new String[1];
        AwInSDK.getInstance().exitGame(game, new ExitListener() {
            @Override public void onSuccess() { exit[0] = "success"; throw new IllegalStateException("process ends"); }
            @Override public void onCancel() { exit[0] = "cancel"; }
        });
        try {
            ExampleHost.runUntil(() -> exit[0] != null, 10000);
        } catch (IllegalStateException processEnds) {
            // expected
        }
        assertEquals("success", exit[0]);
    }

    private static PayData order(String orderNum) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.product_id = "gems_small";
        data.product_name = "Gems";
        data.orderType = "inapp";
        data.amount = 1.99;
        data.amount_unit = "USD";
        data.ext = "{\"server_id\":\"s1\",\"role_id\":\"r1\"}";
        return data;
    }
}
