/*
 * Builds one OkHttpClient on first use from the NetProvider registered at that moment, and caches
 * one Retrofit per base URL on top of it, all parsing replies with fastjson. getClient reads the
 * provider only while no client exists, so registerProvider must run before the first getRetrofit
 * to affect timeouts, cookies, TLS and interceptors. A later registration still changes the error
 * hook ApiSubscriber reads. getApiTransformer turns bad replies into typed NetErrors and
 * getScheduler moves the call to an io thread.
 */
package com.zalnovio.sdk.net.frame;

import android.os.Handler;
import android.os.Looper;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.LogTool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds one Retrofit per base URL on one OkHttp client set up from the registered NetProvider,
 * and the Rx transformers every request goes through.
 */
public class XApi {
    private static final int LOG_BODY_MAX = 4096;
    /**
     * Each task is posted to the main Looper, so anything observed on this scheduler runs on the
     * UI thread.
     */
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    /**
     * Static so ApiSubscriber reaches it through getCommonProvider; it is set without locking.
     */
    private static NetProvider sProvider;
    private static XApi instance;

    /**
     * One Retrofit per exact base URL string, kept for the life of the process and guarded by
     * getRetrofit's lock.
     */
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private OkHttpClient client;

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    /**
     * The base URL must end with "/"; Retrofit throws on a null or malformed one.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        // The first call for a URL fixes whether it has the Rx adapter; a later call with a
        // different useRx gets the same cached instance.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(new FastJsonConverterFactory());
        // Without the adapter only Call return types work; a Flowable service method throws when
        // first invoked.
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        retrofit = builder.build();
        retrofitMap.put(baseUrl, retrofit);
        return retrofit;
    }

    /**
     * Reached only from the synchronized getRetrofit, so the client is built at most once.
     */
    private OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        NetProvider provider = sProvider;
        if (provider != null) {
            // Zero or negative keeps OkHttp's 10 second default; e.g. 15000 sets a 15 second
            // connect timeout.
            if (provider.configConnectTimeoutMills() > 0) {
                builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            if (provider.configReadTimeoutMills() > 0) {
                builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            CookieJar cookieJar = provider.configCookie();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            // Runs before any interceptor is added and gets the builder itself, so its TLS
            // settings land on the one shared client.
            provider.configHttps(builder);
            RequestHandler handler = provider.configHandler();
            if (handler != null) {
                // Interceptors run in the order added: this wrapper first, then the provider's
                // own, then the logger, which therefore logs the request as the others left it.
                builder.addInterceptor(chain -> {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    Response response = chain.proceed(request != null ? request : chain.request());
                    // chain.request() here is still the request this interceptor received, not the
                    // one onBeforeRequest returned.
                    Response after = handler.onAfterRequest(response, chain);
                    return after != null ? after : response;
                });
            }
            Interceptor[] interceptors = provider.configInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            if (provider.configLogEnable()) {
                builder.addInterceptor(XApi::log);
            }
        }
        client = builder.build();
        return client;
    }

    /**
     * Logs the method, URL and whole request body, then the status, URL and at most LOG_BODY_MAX
     * bytes of the reply.
     */
    private static Response log(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate buffer for the log; proceed still sends the
            // request itself.
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        LogTool.d(Constants.LogTag.TAG_OK_HTTP, "--> " + request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        LogTool.d(Constants.LogTag.TAG_OK_HTTP, "<-- " + response.code() + " " + request.url() + " "
                + response.peekBody(LOG_BODY_MAX).string());
        return response;
    }

    /**
     * A reply that is not a success becomes a NetError: 401, 405 and 410 by their code, 4 with
     * the server's msg otherwise, 3 for an empty reply.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        // An empty reply body reaches here as no item at all.
        return upstream -> upstream
                .switchIfEmpty(Flowable.error(new NetError("data is null", NetError.NoDataError)))
                .flatMap(model -> {
                    // Checks run in this order, so a reply that is both a login failure and
                    // unsuccessful becomes AuthError 401, not BusinessError 4.
                    if (model.isLoginFail()) {
                        return Flowable.error(new NetError(model.getErrorMsg(), NetError.AuthError));
                    }
                    if (model.isBanEmulator()) {
                        return Flowable.error(new NetError(model.getErrorMsg(), NetError.BanEmulatorError));
                    }
                    if (model.isBanAccount()) {
                        return Flowable.error(new NetError(model.getErrorMsg(), NetError.BanAccountError));
                    }
                    if (!model.isSuccess()) {
                        return Flowable.error(new NetError(model.getErrorMsg(), NetError.BusinessError));
                    }
                    return Flowable.just(model);
                });
    }

    /**
     * The request runs on an io thread and the subscriber is called on the main thread.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getScheduler() {
        // subscribeOn runs the call on the io pool; observeOn delivers onNext, onError and
        // onComplete through MAIN_THREAD.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
