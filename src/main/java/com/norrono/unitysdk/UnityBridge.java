/*
 * Turns a callback id and a message into one JSON message for Unity's scene object through
 * UnityPlayer.UnitySendMessage; there is one shared instance, and it holds no state.
 */
package com.norrono.unitysdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.unity3d.player.UnityPlayer;

/**
 * Hands plugin results to Unity. Every message goes to the scene object GAME_OBJECT, method
 * METHOD, as the JSON text {"id":callbackId,"msg":msg} (msg is null when given null); the Unity
 * script looks the callback up by id. An id of -1 (no callback registered) sends nothing.
 */
public class UnityBridge {
    public static final String GAME_OBJECT = "AwInSdkBridge";
    public static final String METHOD = "OnCallback";

    private static final UnityBridge instance = new UnityBridge();

    public static UnityBridge getInstance() {
        return instance;
    }

    public void sendMessage(int callbackId, String msg) {
        if (callbackId == -1) {
            return;
        }
        // true makes the object keep insertion order, so the text always has id first, then msg:
        // sendMessage(1, "ok") sends {"id":1,"msg":"ok"}.
        JSONObject payload = new JSONObject(true);
        payload.put("id", callbackId);
        payload.put("msg", msg);
        // WriteMapNullValue keeps a null msg as "msg":null instead of dropping the key.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, JSON.toJSONString(payload, SerializerFeature.WriteMapNullValue));
    }
}
