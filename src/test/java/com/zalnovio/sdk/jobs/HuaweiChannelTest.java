/*
 * Runs the huawei channel end to end with pay type 2137. HMS silent sign-in creates a LOGIN_HUAWEI
 * account; the role report reaches both the backend and PlayersClient; localPriceInapp reads IAP
 * prices; IAP pay ends cancelled, then paid once IapClient.testPays is set, then failed when a
 * result without purchase data arrives. Rewarded and open ads are preloaded twice and shown. A
 * logout and a second login follow, with silent sign-in off, so the sign-in screen opens and is
 * answered through the activity's onActivityResult, reached by reflection. Each later step relies
 * on the login and the activity kept from the steps before it.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.channel_ad.hwads.OpenAdPresent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;

/**
 * On the huawei channel: HMS sign-in to the backend's login, role report,
 * local prices, IAP pay (cancel, paid, failed checkout), Huawei rewarded and open ads, logout and login again
 * through the sign-in screen, once closed and once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {

    /**
     * Starts from ChannelJobs' role order and overrides only the product and the notify URL.
     */
    private static PayData order(String orderNum, String productId) {
        PayData data = ChannelJobs.roleOrder(orderNum);
        data.product_id = productId;
        data.notify_url = "https://game.example/notify";
        return data;
    }

    @Test
    public void huaweiLoginPayPricesRoleAdsAndRelogin() throws Exception {
        BackendServer backend = ExampleHost.backend();
        JSONObject units = new JSONObject();
        // Maps each ad type to placement → unit id. channel_ads.huawei is put into the config
        // before launch, so the SDK reads these units at init.
        units.put("rewardedAd", new JSONObject(Map.of("default", "hw-reward/default")));
        units.put("appOpenAd", new JSONObject(Map.of("default", "hw-open/default")));
        backend.config.put("channel_ads", new JSONObject(Map.of("huawei", units)));
        GameActivity game = ChannelJobs.launchOn("huawei", 2137, "Huawei");
        assertEquals("1", await("initSDKSuccess"));

        // Login: silent sign-in, the player's token, the backend's LOGIN_HUAWEI account.
        AwInSDK.getInstance().startLogin();
        String account = await("onLoginSuccess");
        assertEquals("LOGIN_HUAWEI", backend.accounts.get(account).regType);

        // Role report reaches the backend and Huawei's player role.
        Map<String, Object> role = ChannelJobs.role(3);
        role.put("server_name", "Server 1");
        assertTrue(ChannelJobs.enterServer(backend, role));
        // PlayersClient keeps the reported role in a private static field. It is read by
        // reflection, and a non-null value shows the role reached Huawei.
        Field saved = PlayersClient.class.getDeclaredField("savedRole");
        saved.setAccessible(true);
        assertNotNull("player role saved with Huawei", saved.get(null));

        // Local prices come from Huawei IAP.
        Map<String, String>[] prices = new Map[1];
        AwInSDK.getInstance().localPriceInapp(Arrays.asList("gems_small"), map -> prices[0] = map);
        assertTrue(ExampleHost.runUntil(() -> prices[0] != null, 5000));
        assertEquals("$1.99", prices[0].get("gems_small"));

        // Pay: unpaid by default, the checkout ends cancelled.
        AwInSDK.getInstance().pay(order("game-1", "gems_small"));
        assertEquals("game-1", await("onPayCancel"));

        // Paid when the test sets it: success with the backend's order and the channel as pay type.
        IapClient.testPays = true;
        // The result reads "game-2 <backend order> 2137": the backend's order key starts with AW,
        // and the channel id is the pay type.
        String paid = ChannelJobs.payAgain(order("game-2", "gems_small"));
        assertTrue(paid, paid.startsWith("game-2 AW") && paid.endsWith(" 2137"));
        assertTrue(backend.orders.containsKey(paid.split(" ")[1]));

        // A checkout that returns no purchase result is a failure. (The stand-ins' screens answer
        // through the activity's onActivityResult, as the system would.)
        Method result = GameActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // Request code 6666 with result 0 and an empty Intent carries no purchase data; onPayFail
        // names the game's order and the backend order of the last pay.
        result.invoke(game, 6666, 0, new Intent());
        assertEquals("game-2 " + paid.split(" ")[1], await("onPayFail"));

        // Rewarded ad: load, then show.
        AwInSDK.getInstance().loadAd(AdType.REWARDED, "default", 5);
        assertNotNull(await("onRewardedLoaded"));
        // A second preload finds the ad held: loaded again, and its 1 s timeout stays quiet.
        AwInSDK.getInstance().loadAd(AdType.REWARDED, "default", 1);
        assertTrue(ExampleHost.runUntil(() -> GameListeners.count("onRewardedLoaded") == 2, 5000));
        ExampleHost.runUntil(() -> false, 2000);
        assertNull(GameListeners.last("onRewardedLoadFailed"));
        AwInSDK.getInstance().showAd(AdType.REWARDED, "default", "shop");
        assertNotNull(await("onRewardedClosed"));
        assertNotNull(GameListeners.last("onRewardedStart"));
        assertNotNull(GameListeners.last("onRewardedVerify"));
        // The two reports are the reward and the close; they are sent asynchronously, hence the
        // poll.
        assertTrue(ExampleHost.runUntil(() -> backend.adReports.size() == 2, 10000)); // reward, close

        // Open ad: a preload loads; a second finds it held, and its 1 s timeout stays quiet.
        OpenAdPresent.loadAd("default", "start", true, 5, "");
        assertNotNull(await("onOpenAdLoaded"));
        OpenAdPresent.loadAd("default", "start", true, 1, "");
        assertTrue(ExampleHost.runUntil(() -> GameListeners.count("onOpenAdLoaded") == 2, 5000));
        ExampleHost.runUntil(() -> false, 2000);
        assertNull(GameListeners.last("onOpenAdLoadFailed"));

        // Logout, then a second login signs in again; this time silent sign-in fails, so the
        // sign-in screen opens and its result logs the player in.
        AwInSDK.getInstance().logout(false);
        assertEquals("3", await("onLogout"));
        // Clears earlier events, so the awaits below only see this login's outcome.
        GameListeners.received.clear();
        AccountAuthService.silentSignedIn = false;
        // Drains every screen started for a result so far, so the peek below can only find the
        // sign-in screen of this login.
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // screens opened before this login
        }
        AwInSDK.getInstance().startLogin();
        // peek leaves the intent queued; the get that follows takes it, along with the request
        // code the answer must carry.
        assertTrue(ExampleHost.runUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // The player closes the screen: the login fails.
        result.invoke(game, signIn.requestCode, Activity.RESULT_CANCELED, new Intent());
        assertNotNull(await("onLoginFail"));
        AwInSDK.getInstance().startLogin();
        assertTrue(ExampleHost.runUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null, 10000));
        signIn = shadowOf(game).getNextStartedActivityForResult();
        // The screen's own intent is returned as the result data with RESULT_OK, and the login
        // gives back the same account as the first one.
        result.invoke(game, signIn.requestCode, Activity.RESULT_OK, signIn.intent);
        assertEquals(account, await("onLoginSuccess"));
    }
}
