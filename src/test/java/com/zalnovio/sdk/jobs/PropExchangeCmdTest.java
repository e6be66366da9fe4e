/*
 * Logs in as a guest, then runs the prop exchange and backend command calls and checks the JSON
 * the backend sends back through the game's callbacks. Every callback records into GameListeners
 * under a prefix (props, cmd or cmdFailed). The test awaits that prefix, which picks each call's
 * answer out of the shared record.
 */
package com.zalnovio.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ExeCmdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prop exchange and backend commands: the backend's answer reaches the game, a refusal too. */
@RunWith(RobolectricTestRunner.class)
public class PropExchangeCmdTest {

    /**
     * A single listener serves every command. A success records the command name and the returned
     * JSON, and a failure records the command name and the error text, leaving out the int type.
     */
    private static final ExeCmdListener COMMANDS = new ExeCmdListener() {
        @Override public void onSuccess(String cmd, String json) { GameListeners.record("cmd:" + cmd + " " + json); }
        @Override public void onFail(String cmd, int type, String error) { GameListeners.record("cmdFailed:" + cmd + " " + error); }
    };

    private static JSONObject exchange(String code, String ext) {
        // Cleared so that the await below returns this exchange's answer, not an earlier one.
        GameListeners.received.clear();
        // A null ext selects the two-argument overload. Any other value, even an empty string, is
        // passed on as the extra argument.
        if (ext == null) {
            AwInSDK.getInstance().exchangeGameProp(code, json -> GameListeners.record("props:" + json));
        } else {
            AwInSDK.getInstance().exchangeGameProp(code, ext, json -> GameListeners.record("props:" + json));
        }
        return JSON.parseObject(ExampleHost.await("props"));
    }

    @Test
    public void exchangesPropsAndRunsCommands() {
        ExampleHost.launch(GameActivity.class);
        ExampleHost.await("initSDKSuccess");
        String account = ExampleHost.loginAsGuest();

        // A known code gives status 1 and a data array, and its first item here is 100 gem.
        JSONObject gift = exchange("GIFT2024", null);
        assertEquals(1, gift.getIntValue("status"));
        assertEquals("gem", gift.getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals(100, gift.getJSONArray("data").getJSONObject(0).getIntValue("num"));
        JSONObject unknown = exchange("NOSUCHCODE", "server-1");
        // A refusal comes to the same callback, with status 0 and a message.
        assertEquals(0, unknown.getIntValue("status"));
        assertEquals("invalid exchange code", unknown.getString("msg"));
        // The SDK sends an empty code on as it is; the backend refuses it like any unknown code.
        assertEquals(0, exchange("", null).getIntValue("status"));

        AwInSDK.getInstance().exeCmd("echo", "{\"hello\":1}", COMMANDS);
        String done = ExampleHost.await("cmd");
        assertTrue(done.startsWith("echo "));
        // substring(5) skips "echo" and its space. The backend echoes back the caller's account
        // and the body that was sent.
        JSONObject answer = JSON.parseObject(done.substring(5));
        assertEquals(account, answer.getString("account"));
        assertEquals(1, answer.getJSONObject("body").getIntValue("hello"));
        AwInSDK.getInstance().exeCmd("drop_all", "{}", COMMANDS);
        // A command the backend does not know reaches onFail with this error text.
        assertEquals("drop_all unknown command: drop_all", ExampleHost.await("cmdFailed"));
    }
}
