/*
 * Stand-in for GMS Tasks (com.google.android.gms.tasks), written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
