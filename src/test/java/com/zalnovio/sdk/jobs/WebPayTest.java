/*
 * Pays through the multi-channel picker and through the web pay page. payOnWeb picks the Web row
 * and returns the page's WebView. confirmQuery answers the order query shown after the page
 * closes, and returns the next pay callback from GameListeners.received. The account field is set
 * once by the test's guest login and is used by every later pay, so the three pays run in order on
 * one session.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.ui.dialog.PDialog;
import com.zalnovio.sdk.ui.dialog.QueryPIndentDialog;
import com.zalnovio.sdk.ui.dialog.ZFDialog;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/**
 * With two channels the picker opens and closing it cancels; the web channel (2001) opens its
 * page, and leaving the page (close button, or the page's own exit call) queries the order.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    private String account;

    /** Pays through the picker's "Web" row and returns the web pay page's WebView. */
    private WebView payOnWeb(String orderNum, String currency) {
        // Waits 1100 ms of looper time first, because a pay within a second of the previous one is
        // dropped.
        GooglePayTest.pause(1100);
        PayData data = GooglePayTest.payData(orderNum, account);
        data.amount_unit = currency;
        AwInSDK.getInstance().pay(data);
        BaseDialog picker = ExampleHost.awaitDialog(PDialog.class);
        ExampleHost.clickText(picker, "Web");
        // Taps on the picker sooner than 600 ms after it opens are ignored.
        GooglePayTest.pause(600);
        ExampleHost.click(picker, "bt_gopay");
        BaseDialog page = ExampleHost.awaitDialog(ZFDialog.class);
        return page.findViewById(ResourceUtil.getId(page.getContext(), "webView"));
    }

    /** Confirms in the order query dialog and returns the pay callback that follows. */
    private String confirmQuery() {
        int before = GameListeners.received.size();
        ExampleHost.click(ExampleHost.awaitDialog(QueryPIndentDialog.class), "tv_confirm");
        // The newest callback must be an onPay one and must be newer than the count taken before
        // the tap, so an old pay callback does not end the wait.
        ExampleHost.runUntil(() -> GameListeners.received.get(GameListeners.received.size() - 1).startsWith("onPay")
                && GameListeners.received.size() > before, 20000);
        return GameListeners.received.get(GameListeners.received.size() - 1);
    }

    /** The properties of the app_pay_user_ok event that reached the backend, or null. */
    private static JSONObject userOk() {
        // Returns the properties of the first such event only, even if several queries have
        // reported one.
        for (JSONObject e : ExampleHost.backend().events) {
            if ("app_pay_user_ok".equals(e.getString("event_id"))) {
                return e.getJSONObject("properties");
            }
        }
        return null;
    }

    @Test
    public void pickerAndWebPay() throws Exception {
        ExampleHost.launch(GameActivity.class);
        await("onAgree");
        account = ExampleHost.loginAsGuest();

        AwInSDK.getInstance().pay(GooglePayTest.payData("cp-1", account));
        BaseDialog picker = ExampleHost.awaitDialog(PDialog.class);
        RecyclerView rows = picker.findViewById(ResourceUtil.getId(picker.getContext(), "recyclerView"));
        assertEquals(2, rows.getAdapter().getItemCount());
        ExampleHost.click(picker, "iv_close");
        assertEquals("cp-1", GameListeners.last("onPayCancel"));
        // Closing the picker cancels before any order/unified request reaches the backend.
        assertTrue(!ExampleHost.backend().requests.contains("order/unified"));

        // Paid on the page (the stand-in's page pays when loaded), then the player closes it.
        WebView web = payOnWeb("cp-2", "EUR");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ExampleHost.backend().baseUrl + "pay/web?order_no="));
        // The page is fetched directly, because Robolectric's WebView does not load it, and it is
        // read fully before the close button is tapped.
        try (InputStream page = new URL(url).openStream()) {
            page.readAllBytes();
        }
        ExampleHost.click(ExampleHost.showing(ZFDialog.class), "close_view");
        // Everything after the first '=' is taken as the SDK order number; any further query
        // parameter would end up in it.
        String orderNo = url.substring(url.indexOf('=') + 1);
        // The success callback is the game order, then the SDK order from the page's URL, then
        // 2001.
        assertEquals("onPaySuccess:cp-2 " + orderNo + " 2001", confirmQuery());
        assertTrue(GameListeners.received.contains("payFinish"));
        // The query's event carries the price in the currency it names.
        assertTrue(ExampleHost.runUntil(() -> userOk() != null, 15000));
        assertEquals(1.99, userOk().getDoubleValue("amount"), 0);
        assertEquals("EUR", userOk().getString("currency"));

        // Left unpaid; the page closes itself through its bridge.
        web = payOnWeb("cp-3", "USD");
        ZFDialog.AndroidtoJs bridge = (ZFDialog.AndroidtoJs) shadowOf(web).getJavascriptInterface("awsdk");
        // Calls the bridge that the page would call under the name awsdk, so no script runs. The
        // page then closes unpaid, and the query ends in onPayFail.
        bridge.exit("", true);
        ExampleHost.runUntil(() -> ExampleHost.showing(ZFDialog.class) == null, 5000);
        assertNull(ExampleHost.showing(ZFDialog.class));
        assertTrue(confirmQuery().startsWith("onPayFail:cp-3 AW"));
    }
}
