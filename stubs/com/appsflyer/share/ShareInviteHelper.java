/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public final class ShareInviteHelper {
    private ShareInviteHelper() {
    }

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().getAppInviteOneLink());
    }

    /** Logs an "af_invite" event with the channel and the parameters. */
    public static void logInvite(Context context, String channel, Map<String, String> parameters) {
        Map<String, Object> values = new HashMap<>(parameters);
        values.put("af_channel", channel);
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", values, null);
    }
}
