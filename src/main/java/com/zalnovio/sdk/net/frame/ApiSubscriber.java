/*
 * Base subscriber for API flows: onError sorts any throwable into a NetError type and offers it to
 * the provider registered with XApi, and only when that provider declines does the subclass's
 * onFail run. Subclasses supply onNext and onFail; onComplete does nothing.
 */
package com.zalnovio.sdk.net.frame;

import com.alibaba.fastjson.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Turns every failure into a NetError, lets the registered provider see it first, then calls
 * onFail.
 */
public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error;
        // An error that is already typed, such as one from XApi.getApiTransformer, keeps its type
        // unchanged.
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e instanceof UnknownHostException
                || e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            error = new NetError(e, NetError.NoConnectError);
        } else if (e instanceof JSONException) {
            error = new NetError(e, NetError.ParseError);
        } else {
            // Anything else, including Retrofit's HttpException for a non-2xx status, becomes
            // OtherError.
            error = new NetError(e, NetError.OtherError);
        }
        NetProvider provider = XApi.getCommonProvider();
        if (provider != null && provider.handleError(error)) {
            // Returning here skips onFail, so the subclass never hears of an error the provider
            // took.
            return;
        }
        onFail(error);
    }

    /**
     * Receives every error the provider did not handle, already wrapped and typed.
     */
    protected abstract void onFail(NetError error);

    @Override
    public void onComplete() {
    }
}
