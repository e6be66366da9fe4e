/*
 * Invite share outcome; success hands over the whole ShareInfoBean, failure a message.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.ShareInfoBean;

/**
 * Result of the invite share request.
 */
public interface onInviteGoResultListener {

    void onSuccess(ShareInfoBean bean);

    void onError(String errorMsg);
}
