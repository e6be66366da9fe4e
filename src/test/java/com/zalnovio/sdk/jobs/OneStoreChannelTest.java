package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.gaa.sdk.iap.PurchaseClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.dialog.ExitGameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J3/J13/J30 on the onestore channel: the SDK's own login panel, ONE store pay (unpaid, then paid)
 * and the SDK's exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStoreChannelTest {

    @Test
    public void oneStoreLoginPayAndExit() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AW_SDK_CHANNEL_TYPE", "onestore");
        ExampleHost.backend().settings.put("pay_channels",
                JSONArray.parseArray("[{\"channel\":2143,\"alias\":\"ONE store\",\"icon\":\"\",\"web\":false}]"));
        GameActivity game = ExampleHost.launch(GameActivity.class);
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.loginAsGuest();

        // Unpaid: the purchase flow ends cancelled, reported through onPayFail.
        AwInSDK.getInstance().pay(order("game-1"));
        String failed = await("onPayFail");
        assertTrue(failed, failed.startsWith("game-1 AW"));

        // Paid when the test sets it.
        PurchaseClient.testPays = true;
        ExampleHost.runUntil(() -> false, 1100);
        AwInSDK.getInstance().pay(order("game-2"));
        String paid = await("onPaySuccess");
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" PAY_ONEStore"));

        // Exit: the SDK's own dialog; cancel answers onCancel (a confirm would end the process).
        ExampleHost.runUntil(() -> false, 600); // the dialog ignores a call within 0.5 s of the pay
        String[] exit = new String[1];
        AwInSDK.getInstance().exitGame(game, new ExitListener() {
            @Override public void onSuccess() { exit[0] = "success"; }
            @Override public void onCancel() { exit[0] = "cancel"; }
        });
        ExampleHost.click(ExampleHost.awaitDialog(ExitGameDialog.class), "tv_cancel");
        assertEquals("cancel", exit[0]);
        assertEquals(null, ExampleHost.showing(ExitGameDialog.class));
    }

    private static PayData order(String orderNum) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.product_id = "gems_small";
        data.product_name = "Gems";
        data.orderType = "inapp";
        data.amount = 2500.0;
        data.amount_unit = "KRW";
        return data;
    }
}
