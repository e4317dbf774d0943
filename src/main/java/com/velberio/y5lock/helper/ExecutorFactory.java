/*
 * Holds one shared fixed-size background thread pool and a MainThreadExecutor, built lazily on the
 * first call to get() and then reused.
 */
package com.velberio.y5lock.helper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    private static volatile ExecutorFactory instance;
    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor backgroundTask;
    private MainThreadExecutor mainTask;

    private ExecutorFactory() {
        // Core and maximum size are both twice the processor count; for example, 4 cores gives 8
        // threads. The unbounded queue makes extra tasks wait instead of being rejected.
        backgroundTask = new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        mainTask = new MainThreadExecutor();
    }

    public static ExecutorFactory get() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ExecutorFactory.class) {
                if (instance == null) {
                    instance = new ExecutorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * An interrupt only ends the sleep early; the exception is caught and not rethrown.
     */
    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ignored) {
        }
    }

    public ThreadPoolExecutor background() {
        return backgroundTask;
    }

    public MainThreadExecutor foreground() {
        return mainTask;
    }
}
