/*
 * Holds one eagerly built instance whose two pools are created with it and never shut down.
 * networkIO runs up to three tasks at a time, and scheduledExecutor keeps four core threads for
 * delayed and periodic work.
 */
package com.zalnovio.sdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker pools: one for blocking network calls, one for delayed and periodic tasks.
 * Their threads are daemons, so they never keep the host process alive.
 */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor networkIO = Executors.newFixedThreadPool(3, threads("aw-network-"));
    private final ScheduledExecutorService scheduledExecutor =
            Executors.newScheduledThreadPool(4, threads("aw-scheduled-"));

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }

    private static ThreadFactory threads(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            // Each factory has its own counter starting at 1, so threads are named aw-network-1,
            // aw-network-2 and so on.
            Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
