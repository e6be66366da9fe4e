/*
 * XApi checks these in order: login failure, emulator ban, account ban, then success.
 */
package com.zalnovio.sdk.net.frame;

/**
 * A server reply as XApi.getApiTransformer() judges it.
 */
public interface IModel {

    boolean isSuccess();

    String getErrorMsg();

    boolean isLoginFail();

    boolean isBanAccount();

    boolean isBanEmulator();
}
