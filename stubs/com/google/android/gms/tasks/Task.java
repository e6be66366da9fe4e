/*
 * Stand-in for GMS Tasks (com.google.android.gms.tasks), written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.tasks;

/**
 * A task that is already complete when it is handed out (see {@link Tasks}), so a listener added
 * to it runs at once, on the caller's thread.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
