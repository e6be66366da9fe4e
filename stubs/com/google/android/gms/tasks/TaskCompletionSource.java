/*
 * Stand-in for GMS Tasks (com.google.android.gms.tasks), written for this project (not Google's code).
 * Only the members the other stand-ins call.
 */
package com.google.android.gms.tasks;

/**
 * Hands out a task that is completed later, with a result or an exception.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        // A second set completes the task again; the real source throws.
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
