/*
 * Holds lazily built, process-wide Retrofit proxies of ApiService, one per base URL, plus the
 * static URL fields they read. Each getter reads its URL field once, on its first call, and caches
 * the proxy. A URL must therefore be set before that first call, because later changes to the
 * field never reach the cached proxy. init loads the config URL from assets, registers the network
 * provider and then starts SocketHelper.
 */
package com.zalnovio.sdk.net;

import android.app.Application;

import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

public class Api {
    public static ApiService apiService;

    /**
     * The null check is repeated inside the Api class lock, which all five getters share, so
     * threads racing on first use do not each build their own proxy.
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (Api.class) {
                if (apiService == null) {
                    apiService = XApi.getInstance().getRetrofit(API_BASE_URL_PHP, true).create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    public static ApiService socketService;

    public static ApiService getSocketToHttp() {
        if (socketService == null) {
            synchronized (Api.class) {
                if (socketService == null) {
                    socketService = XApi.getInstance().getRetrofit(SDK_REPORT_URL, true).create(ApiService.class);
                }
            }
        }
        return socketService;
    }


    public static ApiService apiServiceGo;

    public static ApiService getApiServiceGo() {
        if (apiServiceGo == null) {
            synchronized (Api.class) {
                if (apiServiceGo == null) {
                    apiServiceGo = XApi.getInstance().getRetrofit(API_BASE_URL_GO, true).create(ApiService.class);
                }
            }
        }
        return apiServiceGo;
    }

    public static ApiService payService;

    public static ApiService getPayService() {
        if (payService == null) {
            synchronized (Api.class) {
                if (payService == null) {
                    payService = XApi.getInstance().getRetrofit(PAY_URL, true).create(ApiService.class);
                }
            }
        }
        return payService;
    }

    public static ApiService sdkConfigService;

    public static ApiService getSDKConfigService() {
        if (sdkConfigService == null) {
            synchronized (Api.class) {
                if (sdkConfigService == null) {
                    sdkConfigService = XApi.getInstance().getRetrofit(API_SDK_CONFIG, true).create(ApiService.class);
                }
            }
        }
        return sdkConfigService;
    }

    public static String API_BASE_URL_GO;
    public static String API_BASE_URL_PHP;
    public static String API_SDK_CONFIG = "https://api-sdk.example";

    public static String PAY_URL;
    public static String SDK_REPORT_URL;
    public static String CHANNEL_REPORT;
    public static String EVENT_URL;
    public static final String EVENT_URL_CPL_KEY = "YOUR_EVENT_CPL_KEY";
    public static String EVENT_URL_V3;
    public static void init(Application application) {
        // Replaces the built-in default with the assets value for "base_url", even when that value
        // turns out to be empty.
        API_SDK_CONFIG = AssetsUtil.getValue(application, "base_url");
        ApiManage.registerProvider();
        // An empty value is only logged, and init still goes on to start SocketHelper.
        if (Kits.Empty.check(API_SDK_CONFIG)) {
            LogTool.e("base_url is empty!");
        }
        SocketHelper.init();
    }

}
