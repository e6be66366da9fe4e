/*
 * Stand-in for the AppsFlyer SDK, written for this project (not AppsFlyer's code).
 * Only the members this SDK calls.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an invite link from the OneLink template id and the parameters added to it; without a
 * template id the link fails.
 */
public class LinkGenerator {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    private final String oneLinkId;
    private final Map<String, String> userParams = new LinkedHashMap<>();

    LinkGenerator(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public LinkGenerator addParameter(String key, String value) {
        userParams.put(key, value);
        return this;
    }

    public Map<String, String> getUserParams() {
        return userParams;
    }

    public void generateLink(Context context, ResponseListener listener) {
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("The invite OneLink template id is not set");
            return;
        }
        // The link is built locally as a long URL in this stub; the real SDK asks the AppsFlyer
        // servers and answers with a short link.
        Uri.Builder builder = Uri.parse("https://app.onelink.me/" + oneLinkId).buildUpon()
                .appendQueryParameter("pid", "af_app_invites");
        for (Map.Entry<String, String> entry : userParams.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        listener.onResponse(builder.build().toString());
    }
}
