/*
 * Runs delayed and repeating tasks on a single shared daemon thread. Tasks run one at a time in
 * scheduled order, so a long task delays every other task.
 */
package com.veltevio.sdkf.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide scheduler of the SDK's background tasks, on one daemon thread so it never keeps
 * the process alive. Delays and intervals are in milliseconds.
 */
public final class TaskScheduler {
    /**
     * The singleton is created when the class loads, so the thread factory is set up once per
     * process.
     */
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final ScheduledExecutorService executor;

    private TaskScheduler() {
        executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "sdkf-tasks");
                // Because the thread is a daemon, pending tasks are dropped when the process
                // exits.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable task, long delayMs) {
        // The task runs once, after delayMs.
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * The first run comes one interval from now.
     */
    public void scheduleRepeating(Runnable task, long intervalMs) {
        // With a fixed delay, each interval is counted from the end of the previous run. With a
        // 300000 ms interval and a 2 s run, runs start about 302 s apart.
        executor.scheduleWithFixedDelay(task, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }
}
