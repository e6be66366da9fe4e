/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
