/*
 * Adds the current Constants.LANG value as an Accept-Language header to outgoing requests and
 * returns null from the response hook.
 */
package com.zalnovio.sdk.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.net.frame.RequestHandler;

public final class LanguageRequestHandler implements RequestHandler {

    @Override
    public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
        // addHeader appends rather than replaces, so a request that already carries
        // Accept-Language ends up with two.
        return chain.request().newBuilder().addHeader("Accept-Language", Constants.LANG).build();
    }

    @Override
    public Response onAfterRequest(Response response, Interceptor.Chain chain) {
        return null;
    }
}
