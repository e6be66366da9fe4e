/*
 * Stand-in for GMS Tasks (com.google.android.gms.tasks), written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that is already complete when it is handed out (see {@link Tasks}), so a listener added
 * to it runs at once, on the caller's thread; or one that a {@link TaskCompletionSource} completes
 * later, whose listeners run then.
 */
public class Task<TResult> {
    private TResult result;
    private Exception exception;
    private boolean complete;
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
    }

    Task() {
    }

    void complete(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // The real Task throws RuntimeExecutionException here.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            // Runs at once on the caller's thread; the real Task posts listeners to the main
            // thread.
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }
}
