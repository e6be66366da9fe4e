/*
 * Stand-in for the Facebook SDK, written for this project (not Facebook's code).
 * Only the members this SDK calls.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * Answers the install's deferred app link, which is {@link #deferredTargetUri} (none unless a
 * test sets one): the handler gets null when there is none.
 */
public class AppLinkData {
    public static Uri deferredTargetUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        Uri uri = deferredTargetUri;
        // Answers synchronously here; the real SDK queries its server and answers on a background
        // thread.
        handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
