/*
 * Helpers that drive UnityHostActivity's plugin and read back its answers. Every answer is found
 * by scanning UnityPlayer.MESSAGES, where each entry's third element is a JSON payload with an id
 * and a msg. This lets callers wait on any callback id without registering listeners. The waits
 * run the looper through ExampleHost.runUntil and return null instead of failing when time runs
 * out.
 */
package com.zalnovio.sdk.jobs;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.util.ResourceUtil;

/** Drives the Unity host as Unity's scripts would, and reads what reached UnitySendMessage. */
class UnityJobs {

    /**
     * Starts the Unity host on a first run (privacy terms to agree to). The config, with the
     * channel info and the ad and AIHelp inits, arrives 2.5 s (looper time) later.
     */
    static UnityHostActivity launch() {
        // Turning on is_privacy_modal in the backend config is what makes FirstStartDialog appear,
        // and agree then answers that dialog.
        ExampleHost.backend().config.put("is_privacy_modal", 1);
        return ExampleHost.launch(UnityHostActivity.class);
    }

    /** Agrees to the privacy terms and waits for initSdk's "1". */
    static void agree() {
        ExampleHost.click(ExampleHost.awaitDialog(FirstStartDialog.class), "tv_agree");
        await(UnityHostActivity.INIT_CALLBACK);
    }

    /** Starts the Unity host, agrees to the privacy terms and waits for initSdk's "1". */
    static UnityHostActivity start() {
        UnityHostActivity host = launch();
        agree();
        return host;
    }

    /** Logs in as a guest through the login panel from startLogin(id), and returns the account. */
    static String loginAsGuest(UnityHostActivity host, int id) {
        host.plugin.startLogin(id);
        ExampleHost.clickText(ExampleHost.awaitDialog(LoginDialog.class), ResourceUtil.getString("aw_fast_game"));
        return JSONObject.parseObject(await(id)).getString("account");
    }

    /** The messages sent to this callback id so far, oldest first. */
    static java.util.List<String> messages(int id) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (String[] message : UnityPlayer.MESSAGES) {
            // Every payload is parsed on each call, so all recorded messages must be JSON objects;
            // fastjson throws on anything else.
            JSONObject payload = JSONObject.parseObject(message[2]);
            if (payload.getIntValue("id") == id) {
                found.add(payload.getString("msg"));
            }
        }
        return found;
    }

    /** Runs until this callback id has a message, and returns the newest one. */
    static String await(int id) {
        ExampleHost.runUntil(() -> !messages(id).isEmpty(), 20000);
        java.util.List<String> found = messages(id);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs until this callback id has more than `count` messages, and returns the newest one. */
    static String awaitNext(int id, int count) {
        // count is how many messages the caller has already seen on this id. For example,
        // awaitNext(23, 1) waits for a second message and returns it.
        ExampleHost.runUntil(() -> messages(id).size() > count, 20000);
        java.util.List<String> found = messages(id);
        return found.size() > count ? found.get(found.size() - 1) : null;
    }
}
