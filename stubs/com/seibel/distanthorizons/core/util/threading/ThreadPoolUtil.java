package com.seibel.distanthorizons.core.util.threading;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for Distant Horizons' thread pools: its chunk-update executor, one thread over a bounded queue. */
public final class ThreadPoolUtil {
    private static final ThreadPoolExecutor UPDATE_PROPAGATOR = new ThreadPoolExecutor(
        1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(500), task -> {
            Thread thread = new Thread(task, "DH update propagator");
            thread.setDaemon(true);
            return thread;
        });

    public static ThreadPoolExecutor getUpdatePropagatorExecutor() {
        return UPDATE_PROPAGATOR;
    }
}
