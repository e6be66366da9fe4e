/*
 * Stand-in for the LeiDian (LD) store SDK, written for this project (not LeiDian's code).
 * Only the members this SDK calls.
 */
package com.ld.sdk.internal;

public interface LDPayCallback {
    void onSuccess(String trade, String order);

    void onCancel();

    void onError(LDException error);
}
