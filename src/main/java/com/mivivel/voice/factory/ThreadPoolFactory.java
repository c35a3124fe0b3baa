/*
 * Shares one cached thread pool, created when the class loads, which starts threads as needed and
 * reuses idle ones.
 */
package com.mivivel.voice.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共用的线程池
 */
public class ThreadPoolFactory {

    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }
}
