/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-ins answer at once, so a Task is complete when made (fromResult / fromException, this
 * stand-in's own factories); listeners are called on the main thread.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> fromResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> fromException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        return this;
    }

    /** A failed task has no result: asking for it throws, wrapping the task's exception. */
    public TResult getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
