package com.zalnovio.sdk.jobs;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.UnityHostActivity;
import com.zalnovio.sdk.ui.dialog.FirstStartDialog;

/** Drives the Unity host as Unity's scripts would, and reads what reached UnitySendMessage. */
class UnityJobs {

    /** Starts the Unity host, agrees to the privacy terms and waits for initSdk's "1". */
    static UnityHostActivity start() {
        ExampleHost.backend().config.put("is_privacy_modal", 1);
        UnityHostActivity host = ExampleHost.launch(UnityHostActivity.class);
        ExampleHost.click(ExampleHost.awaitDialog(FirstStartDialog.class), "tv_agree");
        await(UnityHostActivity.INIT_CALLBACK);
        return host;
    }

    /** The messages sent to this callback id so far, oldest first. */
    static java.util.List<String> messages(int id) {
        java.util.List<String> found = new java.util.ArrayList<>();
        for (String[] message : UnityPlayer.MESSAGES) {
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
}
