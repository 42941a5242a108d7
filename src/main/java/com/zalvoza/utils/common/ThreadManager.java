/*
 * Provides two shared executors: an unbounded cached pool for general work, and a fixed pool of
 * three threads for downloads in which extra tasks wait in the queue.
 */
package com.zalvoza.utils.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描 述：线程池管理
 */
public class ThreadManager {

    private static final ExecutorService normalPool = Executors.newCachedThreadPool();
    private static final ExecutorService downloadPool = Executors.newFixedThreadPool(3);

    public static ExecutorService getNormalPool() {
        return normalPool;
    }

    public static ExecutorService getDownloadPool() {
        return downloadPool;
    }
}
