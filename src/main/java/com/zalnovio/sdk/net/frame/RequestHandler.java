/*
 * XApi wraps both hooks in one interceptor: onBeforeRequest may replace the outgoing request,
 * onAfterRequest the incoming response.
 */
package com.zalnovio.sdk.net.frame;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hooks run around every request. A null return keeps the request or response as it was.
 */
public interface RequestHandler {

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
