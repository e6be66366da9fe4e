/*
 * Both outcomes carry the command; failure adds an error code and text.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of a backend command.
 */
public interface ExeCmdListener {

    void onSuccess(String cmd, String json);

    void onFail(String cmd, int errorCode, String error);
}
