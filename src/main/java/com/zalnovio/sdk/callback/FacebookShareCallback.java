/*
 * Three share outcomes; only the error case carries a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of a share.
 */
public interface FacebookShareCallback {

    void onFacebookShareSuccess();

    void onFacebookShareCancel();

    void onFacebookShareError(String error);
}
