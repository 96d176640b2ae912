/*
 * Lazily creates one shared holder of a five-thread pool; the synchronized getInstance keeps
 * concurrent first calls from creating two.
 */
package com.garrofen.tfbclient.newyonghu.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理（单例）
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    private ThreadPoolManager() {
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Tasks beyond five running ones wait in the pool's unbounded queue.
        executor.execute(runnable);
    }
}
