/*
 * Configuration that XApi reads only while building its single shared OkHttp client, plus the
 * error hook that ApiSubscriber consults on every failure.
 */
package com.zalnovio.sdk.net.frame;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Settings of the OkHttp client that XApi builds, and the shared error hook of ApiSubscriber.
 */
public interface NetProvider {

    /**
     * @return true when the error is fully handled and onFail must not run
     */
    boolean handleError(NetError error);

    /**
     * A null handler adds no wrapper interceptor at all.
     */
    RequestHandler configHandler();

    /**
     * Added after the RequestHandler wrapper, in array order; a null array adds none.
     */
    Interceptor[] configInterceptors();

    /**
     * true adds XApi's logger as the last interceptor.
     */
    boolean configLogEnable();

    /**
     * 0 keeps OkHttp's default.
     */
    long configConnectTimeoutMills();

    /**
     * 0 keeps OkHttp's default.
     */
    long configReadTimeoutMills();

    boolean dispatchProgressEnable();

    /**
     * null means no cookies.
     */
    CookieJar configCookie();

    void configHttps(OkHttpClient.Builder okBuilder);
}
