/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, written for this project (not
 * Unity's code). It has only what the SDK calls: UnitySendMessage keeps each message in
 * MESSAGES and prints it, so the Unity bridge can run without Unity.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /**
     * Every message sent so far, as {gameObject, method, message}.
     */
    public static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();

    /**
     * Unity delivers this to the GameObject; this stub only records and prints.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
