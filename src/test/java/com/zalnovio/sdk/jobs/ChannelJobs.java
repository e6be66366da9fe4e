/*
 * Shared steps for the channel tests. They set the channel in the manifest meta-data and make one
 * pay channel the backend's only one before launch, then build orders and roles and report
 * entersvr. payAgain waits out the pay guard. exitThroughChannel drives the exit and stops at
 * onSuccess. launchOn must be called before the game starts, because the channel is read when
 * ChannelManage loads.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.ExitListener;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Runs the example game on a channel build, as the channel tests do. */
class ChannelJobs {

    /** The game's manifest names its channel; ChannelManage reads it once, when it loads. */
    static void setChannel(String type) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into Robolectric's stored package info, which the app's meta-data reads
        // come from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("AW_SDK_CHANNEL_TYPE", type);
    }

    /** Leaves this channel as the backend's only pay channel. */
    static void payChannel(int channel, String alias) {
        // A single-entry pay_channels array, not a web channel, with an empty icon.
        ExampleHost.backend().settings.put("pay_channels", JSONArray.parseArray(
                "[{\"channel\":" + channel + ",\"alias\":\"" + alias + "\",\"icon\":\"\",\"web\":false}]"));
    }

    /** Launches the game on this channel, with this as the backend's only pay channel. */
    static GameActivity launchOn(String type, int channel, String alias) {
        // Channel and pay channel are both set before the launch that reads them.
        setChannel(type);
        payChannel(channel, alias);
        return ExampleHost.launch(GameActivity.class);
    }

    /** The game's role on server s1, as entersvr reports it. */
    static Map<String, Object> role(int level) {
        // serverId s1 and roleId r1 match the ext that roleOrder puts on its orders.
        Map<String, Object> role = new HashMap<>();
        role.put("serverId", "s1");
        role.put("roleId", "r1");
        role.put("nickName", "Hero");
        role.put("level", level);
        return role;
    }

    /** Reports entering the server with this role; whether the backend got a role report in time. */
    static boolean enterServer(BackendServer backend, Map<String, Object> role) {
        AwInSDK.getInstance().platformEventReport("entersvr", role);
        // True once any role report has arrived, not only one for this role.
        return ExampleHost.runUntil(() -> !backend.roleReports.isEmpty(), 10000);
    }

    /** An in-app order for the small gems at this price. */
    static PayData order(String orderNum, double amount, String unit) {
        PayData data = new PayData();
        data.orderNum = orderNum;
        data.product_id = "gems_small";
        data.product_name = "Gems";
        data.orderType = "inapp";
        data.amount = amount;
        data.amount_unit = unit;
        return data;
    }

    /** An order for the small gems at 1.99 USD, for role r1 on server s1. */
    static PayData roleOrder(String orderNum) {
        PayData data = order(orderNum, 1.99, "USD");
        // Ties the order to role r1 on server s1, as role() reports them.
        data.ext = "{\"server_id\":\"s1\",\"role_id\":\"r1\"}";
        return data;
    }

    /**
     * Pays this order once the SDK takes a pay again (a pay within a second of the last one is
     * dropped), and returns the onPaySuccess value.
     */
    static String payAgain(PayData order) {
        // The condition is never true, so this waits 1100 ms, just past the one-second pay guard.
        ExampleHost.runUntil(() -> false, 1100);
        AwInSDK.getInstance().pay(order);
        return await("onPaySuccess");
    }

    /**
     * Exits through the channel's own exit and returns what the game heard: "success" when the
     * channel confirms, "cancel", or null. The listener stops the run at onSuccess, before the SDK
     * ends the process.
     */
    static String exitThroughChannel(GameActivity game) {
        // A one-slot array lets the anonymous listener record its result for this method to read.
        String[] exit = new String[1];
        AwInSDK.getInstance().exitGame(game, new ExitListener() {
            // Throwing from onSuccess stops the run before the process would end.
            @Override public void onSuccess() { exit[0] = "success"; throw new IllegalStateException("process ends"); }
            @Override public void onCancel() { exit[0] = "cancel"; }
        });
        // When onSuccess fires during this wait, its exception leaves runUntil and is caught here
        // so exit[0] can still be returned.
        try {
            ExampleHost.runUntil(() -> exit[0] != null, 10000);
        } catch (IllegalStateException processEnds) {
            // expected
        }
        // Null when neither callback came within 10 s.
        return exit[0];
    }
}
