/*
 * Registers with XApi a single network provider whose settings are all fixed values. It declines
 * error handling, gives requests a LanguageRequestHandler, and adds no extra interceptors, no
 * cookie jar and no HTTPS changes.
 */
package com.zalnovio.sdk.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.net.frame.NetProvider;
import com.zalnovio.sdk.net.frame.RequestHandler;
import com.zalnovio.sdk.net.frame.XApi;

public class ApiManage {
    public static void registerProvider() {
        // Api.init calls this before SocketHelper.init. Each call passes XApi a new anonymous
        // provider instance.
        XApi.registerProvider(new NetProvider() {
            @Override
            public boolean handleError(NetError error) {
                return false;
            }

            @Override
            public RequestHandler configHandler() {
                return new LanguageRequestHandler();
            }

            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public boolean configLogEnable() {
                return true;
            }

            @Override
            public long configConnectTimeoutMills() {
                // Both timeouts are handed over as zero, and how zero is read is up to XApi.
                return 0;
            }

            @Override
            public long configReadTimeoutMills() {
                return 0;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public void configHttps(OkHttpClient.Builder okBuilder) {
            }
        });
    }


}
