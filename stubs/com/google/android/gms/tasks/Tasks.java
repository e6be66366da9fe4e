/*
 * Stand-in for GMS Tasks (com.google.android.gms.tasks), written for this project (not Google's code).
 * Used by the other stand-ins to hand out completed tasks.
 */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
