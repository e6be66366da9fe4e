package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13 on the rustore channel: RuStore pay, unpaid then paid, reports the order's own pay type. */
@RunWith(RobolectricTestRunner.class)
public class RuStoreChannelTest {

    @Test
    public void ruStorePay() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AW_SDK_CHANNEL_TYPE", "rustore");
        ExampleHost.backend().settings.put("pay_channels",
                JSONArray.parseArray("[{\"channel\":2144,\"alias\":\"RuStore\",\"icon\":\"\",\"web\":false}]"));
        ExampleHost.launch(GameActivity.class);
        assertEquals("1", await("initSDKSuccess"));
        ExampleHost.loginAsGuest();

        // Unpaid: the purchase ends cancelled.
        AwInSDK.getInstance().pay(order("game-1"));
        String failed = await("onPayFail");
        assertEquals("game-1 game-1", failed);

        // Paid when the test sets it.
        RuStoreBillingClient.testPays = true;
        ExampleHost.runUntil(() -> false, 1100);
        AwInSDK.getInstance().pay(order("game-2"));
        String paid = await("onPaySuccess");
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" 2144"));
    }

    private static PayData order(String orderNum) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.product_id = "gems_small";
        data.product_name = "Gems";
        data.orderType = "inapp";
        data.amount = 199.0;
        data.amount_unit = "RUB";
        return data;
    }
}
